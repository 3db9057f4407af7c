// Stand-in for the support library's MenuBuilder: an ordered list of i.o_2 items (no sub-menus).
package i;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

public class m_2 implements Menu {
    public final Context context;
    public final ArrayList<o_2> items = new ArrayList<>();
    public boolean qwerty;

    public m_2(Context context) {
        this.context = context;
    }

    @Override public MenuItem add(CharSequence title) { return add(0, 0, 0, title); }
    @Override public MenuItem add(int titleRes) { return add(0, 0, 0, context.getString(titleRes)); }
    @Override public MenuItem add(int groupId, int itemId, int order, int titleRes) { return add(groupId, itemId, order, context.getString(titleRes)); }

    /** Inserts after the last item whose order is not greater. */
    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        o_2 item = new o_2(this, groupId, itemId, order, title);
        int position = items.size();
        while (position > 0 && items.get(position - 1).getOrder() > order) position--;
        items.add(position, item);
        return item;
    }

    /**
     * AppCompat's MenuBuilder creates sub-menus, but in this stub every addSubMenu overload throws
     * UnsupportedOperationException.
     */
    private SubMenu noSubMenus() { throw new UnsupportedOperationException("sub-menus are not supported"); }
    @Override public SubMenu addSubMenu(CharSequence title) { return noSubMenus(); }
    @Override public SubMenu addSubMenu(int titleRes) { return noSubMenus(); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) { return noSubMenus(); }
    @Override public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) { return noSubMenus(); }

    /** One item per activity resolving the intents, with that activity as the item's intent. */
    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
        if ((flags & FLAG_APPEND_TO_GROUP) == 0) removeGroup(groupId);
        if (found == null) return 0;
        for (ResolveInfo info : found) {
            Intent target = new Intent(info.specificIndex < 0 ? intent : specifics[info.specificIndex]);
            target.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
            MenuItem item = add(groupId, itemId, order, info.loadLabel(pm)).setIcon(info.loadIcon(pm)).setIntent(target);
            if (outSpecificItems != null && info.specificIndex >= 0) outSpecificItems[info.specificIndex] = item;
        }
        return found.size();
    }

    /**
     * Removes every item with this id, while AppCompat's MenuBuilder removes only the first item
     * that matches.
     */
    @Override public void removeItem(int id) { items.removeIf(item -> item.getItemId() == id); }
    @Override public void removeGroup(int groupId) { items.removeIf(item -> item.getGroupId() == groupId); }
    @Override public void clear() { items.clear(); }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        for (o_2 item : items) if (item.getGroupId() == group) { item.setCheckable(checkable); item.exclusive = exclusive; }
    }

    @Override public void setGroupVisible(int group, boolean visible) { for (o_2 item : items) if (item.getGroupId() == group) item.setVisible(visible); }
    @Override public void setGroupEnabled(int group, boolean enabled) { for (o_2 item : items) if (item.getGroupId() == group) item.setEnabled(enabled); }

    @Override
    public boolean hasVisibleItems() {
        for (o_2 item : items) if (item.isVisible()) return true;
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        // AppCompat also searches the items of sub-menus, but this menu has none, so only the
        // top-level list is checked.
        for (o_2 item : items) if (item.getItemId() == id) return item;
        return null;
    }

    @Override public int size() { return items.size(); }
    @Override public MenuItem getItem(int index) { return items.get(index); }
    /** Nothing is displayed, so there is nothing to close. */
    @Override public void close() {}

    private o_2 shortcutItem(int keyCode, KeyEvent event) {
        char key = event != null ? (char) event.getUnicodeChar() : 0;
        for (o_2 item : items) {
            if (!item.isVisible() || !item.isEnabled()) continue;
            char shortcut = qwerty ? item.getAlphabeticShortcut() : item.getNumericShortcut();
            if (shortcut != 0 && (Character.toLowerCase(shortcut) == Character.toLowerCase(key)
                    || (!qwerty && keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9
                        && shortcut == (char) ('0' + keyCode - KeyEvent.KEYCODE_0)))) return item;
        }
        return null;
    }

    @Override public boolean isShortcutKey(int keyCode, KeyEvent event) { return shortcutItem(keyCode, event) != null; }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        o_2 item = shortcutItem(keyCode, event);
        return item != null && item.invoke();
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        o_2 item = (o_2) findItem(id);
        return item != null && item.isEnabled() && item.invoke();
    }

    @Override public void setQwertyMode(boolean isQwerty) { qwerty = isQwerty; }

    /** Clears the check of the other items of an exclusive group. */
    void uncheckOthers(o_2 checked) {
        for (o_2 item : items) if (item != checked && item.getGroupId() == checked.getGroupId() && item.exclusive) item.checked = false;
    }
}
