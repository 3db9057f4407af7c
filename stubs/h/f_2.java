// Stand-in for the support library's platform ActionMode wrapper around an h.b.
package h;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

public final class f_2 extends ActionMode {
    public final Context a;
    public final h.b b;
    private i.B_2 wrappedMenu;

    public f_2(Context context, h.b mode) {
        a = context;
        b = mode;
    }

    @Override public void setTitle(CharSequence title) { b.title = title; }
    @Override public void setTitle(int resId) { b.title = a.getString(resId); }
    @Override public void setSubtitle(CharSequence subtitle) { b.subtitle = subtitle; }
    @Override public void setSubtitle(int resId) { b.subtitle = a.getString(resId); }
    @Override public void setCustomView(View view) { b.customView = view; }
    @Override public CharSequence getTitle() { return b.title; }
    @Override public CharSequence getSubtitle() { return b.subtitle; }
    @Override public View getCustomView() { return b.customView; }
    @Override public MenuInflater getMenuInflater() { return new MenuInflater(a); }

    @Override
    public Menu getMenu() {
        if (b.menu == null) b.menu = new i.m_2(a);
        // This stub keeps one menu wrapper while the underlying menu stays the same, whereas the
        // support library's wrapper builds a new wrapper on every getMenu call.
        if (wrappedMenu == null || wrappedMenu.menu != b.menu) wrappedMenu = new i.B_2(a, b.menu);
        return wrappedMenu;
    }

    @Override
    public void invalidate() {
        if (b.menu == null) b.menu = new i.m_2(a);
        if (b.callback != null && !b.finished) b.callback.b(b, b.menu);
    }

    @Override
    public void finish() {
        if (b.finished) return;
        b.finished = true;
        if (b.callback != null) b.callback.f(b);
    }
}
