// Stand-in for the support library's SupportMenuItem interface.
package C;

import android.view.MenuItem;

public interface a_2 extends MenuItem {}
