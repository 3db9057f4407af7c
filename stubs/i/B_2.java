// Stand-in for the support library's MenuWrapperICS: a platform Menu over an i.m_2 whose items are
// handed out as i.t_2 wrappers (one per item).
package i;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.HashMap;

public final class B_2 implements Menu {
    public final Context context;
    public final m_2 menu;
    private final HashMap<MenuItem, t_2> wrappers = new HashMap<>();

    public B_2(Context context, m_2 menu) {
        if (menu == null) throw new IllegalArgumentException("Wrapped Object can not be null.");
        this.context = context;
        this.menu = menu;
    }

    private MenuItem wrap(MenuItem item) {
        if (!(item instanceof C.a_2)) return item;
        // As in AppCompat, each item gets one cached wrapper, so repeated lookups give the same
        // wrapper object.
        return wrappers.computeIfAbsent(item, key -> new t_2(context, (C.a_2) key));
    }

    @Override public MenuItem add(CharSequence title) { return wrap(menu.add(title)); }
    @Override public MenuItem add(int titleRes) { return wrap(menu.add(titleRes)); }
    @Override public MenuItem add(int groupId, int itemId, int order, CharSequence title) { return wrap(menu.add(groupId, itemId, order, title)); }
    @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return wrap(menu.add(groupId, itemId, order, titleRes)); }
    /**
     * AppCompat wraps the returned sub-menu in its own SubMenu wrapper, but this stub passes on
     * the inner menu's result unwrapped.
     */
    @Override public SubMenu addSubMenu(CharSequence title) { return menu.addSubMenu(title); }
    @Override public SubMenu addSubMenu(int titleRes) { return menu.addSubMenu(titleRes); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return menu.addSubMenu(groupId, itemId, order, title); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return menu.addSubMenu(groupId, itemId, order, titleRes); }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        int count = menu.addIntentOptions(groupId, itemId, order, caller, specifics, intent, flags, outSpecificItems);
        if (outSpecificItems != null)
            for (int index = 0; index < outSpecificItems.length; index++) outSpecificItems[index] = wrap(outSpecificItems[index]);
        return count;
    }

    @Override public void removeItem(int id) { menu.removeItem(id); wrappers.keySet().removeIf(item -> item.getItemId() == id); }
    @Override public void removeGroup(int groupId) { menu.removeGroup(groupId); wrappers.keySet().removeIf(item -> item.getGroupId() == groupId); }
    @Override public void clear() { menu.clear(); wrappers.clear(); }
    @Override public void setGroupCheckable(int group, boolean checkable, boolean exclusive) { menu.setGroupCheckable(group, checkable, exclusive); }
    @Override public void setGroupVisible(int group, boolean visible) { menu.setGroupVisible(group, visible); }
    @Override public void setGroupEnabled(int group, boolean enabled) { menu.setGroupEnabled(group, enabled); }
    @Override public boolean hasVisibleItems() { return menu.hasVisibleItems(); }
    @Override public MenuItem findItem(int id) { return wrap(menu.findItem(id)); }
    @Override public int size() { return menu.size(); }
    @Override public MenuItem getItem(int index) { return wrap(menu.getItem(index)); }
    @Override public void close() { menu.close(); }
    @Override public boolean performShortcut(int keyCode, KeyEvent event, int flags) { return menu.performShortcut(keyCode, event, flags); }
    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return menu.isShortcutKey(keyCode, event); }
    @Override public boolean performIdentifierAction(int id, int flags) { return menu.performIdentifierAction(id, flags); }
    @Override public void setQwertyMode(boolean isQwerty) { menu.setQwertyMode(isQwerty); }
}
