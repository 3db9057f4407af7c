// Stand-in for the support library's ActionMode.Callback.
package h;

import android.view.Menu;
import android.view.MenuItem;

public interface a_2 {
    boolean b(b mode, Menu menu);

    boolean c(b mode, MenuItem item);

    void f(b mode);

    boolean g(b mode, i.m_2 menu);
}
