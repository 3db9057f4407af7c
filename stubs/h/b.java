// Stand-in for the support library's ActionMode: plain state that h.f_2 exposes as a platform mode.
package h;

import android.view.View;

public class b {
    public CharSequence title;
    public CharSequence subtitle;
    public View customView;
    /** Created by h.f_2.getMenu() when still null. */
    public i.m_2 menu;
    /** Told about invalidate (prepare) and finish (destroy) when set. */
    public a_2 callback;
    public boolean finished;
}
