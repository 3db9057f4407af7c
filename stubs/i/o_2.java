// Stand-in for the support library's MenuItemImpl: one item of an i.m_2 menu.
package i;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class o_2 implements C.a_2 {
    public final m_2 menu;
    private final int group, id, order;
    private CharSequence title, titleCondensed;
    private Drawable icon;
    private Intent intent;
    private char numericShortcut, alphabeticShortcut;
    private boolean checkable, visible = true, enabled = true, expanded;
    boolean checked, exclusive;
    private int showAsAction;
    private View actionView;
    private ActionProvider actionProvider;
    private OnMenuItemClickListener clickListener;
    private OnActionExpandListener expandListener;

    o_2(m_2 menu, int group, int id, int order, CharSequence title) {
        this.menu = menu;
        this.group = group;
        this.id = id;
        this.order = order;
        this.title = title;
    }

    /** Click: the listener first, then the intent. True when handled. */
    public boolean invoke() {
        // AppCompat also offers the click to the menu's callback between the listener and the
        // intent, but this stub goes from the listener straight to the intent.
        if (clickListener != null && clickListener.onMenuItemClick(this)) return true;
        if (intent != null) { menu.context.startActivity(intent); return true; }
        return actionProvider != null && actionProvider.onPerformDefaultAction();
    }

    @Override public int getItemId() { return id; }
    @Override public int getGroupId() { return group; }
    @Override public int getOrder() { return order; }
    @Override public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    @Override public MenuItem setTitle(int title) { return setTitle(menu.context.getString(title)); }
    @Override public CharSequence getTitle() { return title; }
    @Override public MenuItem setTitleCondensed(CharSequence title) { titleCondensed = title; return this; }
    @Override public CharSequence getTitleCondensed() { return titleCondensed != null ? titleCondensed : title; }
    @Override public MenuItem setIcon(Drawable icon) { this.icon = icon; return this; }
    @Override public MenuItem setIcon(int iconRes) { return setIcon(iconRes == 0 ? null : menu.context.getDrawable(iconRes)); }
    @Override public Drawable getIcon() { return icon; }
    @Override public MenuItem setIntent(Intent intent) { this.intent = intent; return this; }
    @Override public Intent getIntent() { return intent; }
    @Override public MenuItem setShortcut(char numericChar, char alphaChar) { numericShortcut = numericChar; alphabeticShortcut = Character.toLowerCase(alphaChar); return this; }
    @Override public MenuItem setNumericShortcut(char numericChar) { numericShortcut = numericChar; return this; }
    @Override public char getNumericShortcut() { return numericShortcut; }
    @Override public MenuItem setAlphabeticShortcut(char alphaChar) { alphabeticShortcut = Character.toLowerCase(alphaChar); return this; }
    @Override public char getAlphabeticShortcut() { return alphabeticShortcut; }
    @Override public MenuItem setCheckable(boolean checkable) { this.checkable = checkable; return this; }
    @Override public boolean isCheckable() { return checkable; }

    @Override
    public MenuItem setChecked(boolean checked) {
        if (checked && exclusive) menu.uncheckOthers(this);
        this.checked = checked;
        return this;
    }

    @Override public boolean isChecked() { return checked; }
    @Override public MenuItem setVisible(boolean visible) { this.visible = visible; return this; }
    @Override public boolean isVisible() { return visible; }
    @Override public MenuItem setEnabled(boolean enabled) { this.enabled = enabled; return this; }
    @Override public boolean isEnabled() { return enabled; }
    /**
     * Always false here, while AppCompat reports true for an item that owns a sub-menu.
     */
    @Override public boolean hasSubMenu() { return false; }
    @Override public SubMenu getSubMenu() { return null; }
    @Override public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { clickListener = listener; return this; }
    /**
     * Always null here, while AppCompat returns the context-menu info attached to the item.
     */
    @Override public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    /**
     * The value is stored with no check, while AppCompat throws IllegalArgumentException when more
     * than one of the always, if-room and never flags is set.
     */
    @Override public void setShowAsAction(int actionEnum) { showAsAction = actionEnum; }
    @Override public MenuItem setShowAsActionFlags(int actionEnum) { showAsAction = actionEnum; return this; }
    @Override public MenuItem setActionView(View view) { actionView = view; return this; }
    @Override public MenuItem setActionView(int resId) { return setActionView(LayoutInflater.from(menu.context).inflate(resId, null)); }
    @Override public View getActionView() { return actionView != null ? actionView : actionProvider != null ? (actionView = actionProvider.onCreateActionView(this)) : null; }
    @Override public MenuItem setActionProvider(ActionProvider provider) { actionProvider = provider; return this; }
    @Override public ActionProvider getActionProvider() { return actionProvider; }

    @Override
    public boolean expandActionView() {
        if (expanded || getActionView() == null) return false;
        if (expandListener != null && !expandListener.onMenuItemActionExpand(this)) return false;
        return expanded = true;
    }

    @Override
    public boolean collapseActionView() {
        if (!expanded) return false;
        if (expandListener != null && !expandListener.onMenuItemActionCollapse(this)) return false;
        expanded = false;
        return true;
    }

    @Override public boolean isActionViewExpanded() { return expanded; }
    @Override public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { expandListener = listener; return this; }

    @Override
    public String toString() {
        return title != null ? title.toString() : "";
    }
}
