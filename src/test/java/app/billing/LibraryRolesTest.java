/*
 * Checks jobs that BillingManager takes on depending on the constructor used: a fragment store, an
 * action-mode callback wrapper, an emoji metadata loader and a dependency sort, plus the
 * Priority-to-int mapping. Each test builds a manager in one role and reads the result back
 * through its generically named fields (activeFragments, callback, billingClient), so the casts in
 * the test fix what each role keeps in them.
 */
package app.billing;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.N_2;
import androidx.fragment.app.q_2;

import app.priority.Priority;
import app.priority.PriorityMapping;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryRolesTest {
    /** Job 4: the fragment store, the action-mode wrapper and the emoji metadata constructor. */
    @Test
    public void libraryRoles() {
        // Store job: adding marks the fragment as added (its q flag) and lists it, and adding the
        // same fragment a second time throws IllegalStateException.
        BillingManager store = new BillingManager(4);
        q_2 parent = new q_2(), child = new q_2();
        store.addFragment(parent);
        assertTrue(parent.q);
        assertEquals(Arrays.asList(parent), store.getAddedFragments());
        assertThrows(IllegalStateException.class, () -> store.addFragment(parent));
        // Activating a state makes its fragment findable by its key k. The child is activated in
        // the parent's own child store (parent.z.c), so only findFragmentInChildren reaches it.
        N_2 state = new N_2(parent);
        store.makeActive(state);
        parent.z.c.makeActive(new N_2(child));
        assertSame(parent, store.findFragment(parent.k));
        assertSame(child, store.findFragmentInChildren(child.k));
        assertEquals(Arrays.asList(state), store.getActiveStates());
        // After makeInactive the fragment is no longer found, getFragments keeps a null slot where
        // it was instead of shrinking, and no active state is left.
        store.makeInactive(state);
        assertNull(store.findFragment(parent.k));
        assertEquals(Arrays.asList((Object) null), store.getFragments());
        assertTrue(store.getActiveStates().isEmpty());

        // Wrapper role: the no-argument manager forwards to the ActionMode.Callback held in
        // billingClient. The callback records every argument it gets, so the test can check what
        // each call was converted into.
        Context context = RuntimeEnvironment.getApplication();
        List<Object> seen = new ArrayList<>();
        BillingManager wrapper = new BillingManager();
        wrapper.billingClient = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode m, Menu menu) { return seen.add(m) && seen.add(menu); }
            public boolean onPrepareActionMode(ActionMode m, Menu menu) { return seen.add(m) && seen.add(menu); }
            public boolean onActionItemClicked(ActionMode m, MenuItem item) { return seen.add(m) && seen.add(item.getTitle()); }
            public void onDestroyActionMode(ActionMode m) { seen.add(m); }
        };
        wrapper.activeFragments = new ArrayList<>();
        wrapper.callback = new m.k_2();
        wrapper.context = context;
        h.b mode = new h.b();
        i.m_2 menu = new i.m_2(context);
        // g, b and c forward create, prepare and item click, and each returns the callback's
        // result, which is true because List.add returns true.
        assertTrue(wrapper.g(mode, menu));
        assertTrue(wrapper.b(mode, menu));
        assertTrue(wrapper.c(mode, (MenuItem) menu.add("Undo")));
        wrapper.f(mode);
        // The expected list has this wrapper in every mode slot, so each callback call received a
        // wrapper equal to it around the same h.b.
        ActionMode platformMode = wrapper.getActionModeWrapper(mode);
        assertSame(mode, ((h.f_2) platformMode).b);
        assertEquals(Arrays.asList(platformMode, seen.get(1), platformMode, seen.get(1), platformMode, "Undo", platformMode), seen);
        // The menu the callback saw is a wrapper whose menu field is the original i.m_2, and the
        // item title "Undo" passes through unchanged.
        assertSame(menu, ((i.B_2) seen.get(1)).menu);

        // A flatbuffer list of two items, 😀 and the keycap "#⃣", sharing one vtable.
        int[] words = {10 | 12 << 16, 4 | 4 << 16, 8, 12, 8, 0, 2, 8, 24,
                36, 0x1F600, 4, 1, 0x1F600, 56, '#', 4, 2, '#', 0x20E3};
        // Little-endian, the byte order flatbuffers use; 20 ints at four bytes each make an
        // 80-byte buffer.
        ByteBuffer buffer = ByteBuffer.allocate(words.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int word : words) buffer.putInt(word);
        // R.b reads the buffer starting at position 12, and this constructor builds from it a char
        // array and a tree of nodes keyed by code point.
        BillingManager repo = new BillingManager(null, new R.b(buffer, 12));
        // U+1F600 lies above U+FFFF, so it takes two chars as a surrogate pair before '#'; the
        // whole array is compared, so its length of four is part of the expectation.
        assertArrayEquals(new char[] {'\uD83D', '\uDE00', '#', 0}, (char[]) repo.activeFragments);
        androidx.emoji2.text.t_2 root = (androidx.emoji2.text.t_2) repo.callback;
        // Each emoji sits at the node reached by its code points in order and carries its list
        // position: the smiley is item 0 one level down, and the keycap is item 1 two levels down,
        // via '#' and then U+20E3.
        assertEquals(0, root.children.get(0x1F600).emoji.index);
        assertEquals(1, root.children.get((int) '#').children.get(0x20E3).emoji.index);
    }

    /** The dependency sort puts each node after its dependencies and reports a cycle. */
    @Test
    public void dependencySort() {
        // Graph role: the edges live in activeFragments as a map from each node to the list of
        // nodes it needs.
        BillingManager graph = new BillingManager(8);
        m.k_2 edges = (m.k_2) graph.activeFragments;
        edges.put("A", new ArrayList<>(Arrays.asList("B", "C")));
        edges.put("B", new ArrayList<>(Arrays.asList("C")));
        ArrayList order = new ArrayList();
        // Depth-first: A needs B and C, and B needs C, so C is emitted first, then B, then A. C
        // appears once although two nodes ask for it.
        graph.visitDependency("A", order, new HashSet());
        assertEquals(Arrays.asList("C", "B", "A"), order);
        // Adding C -> A closes the loop A -> B -> C -> A, so a fresh visit with new lists throws.
        edges.put("C", new ArrayList<>(Arrays.asList("A")));
        RuntimeException cycle = assertThrows(RuntimeException.class,
                () -> graph.visitDependency("A", new ArrayList(), new HashSet()));
        assertEquals("This graph contains cyclic dependencies", cycle.getMessage());
    }

    /** PriorityMapping maps each Priority to 0..2 and back, and rejects anything else. */
    @Test
    public void priorityMapping() {
        // Every Priority round-trips through its ordinal, so reordering the enum constants changes
        // the numbers each one maps to.
        for (Priority priority : Priority.values()) {
            assertEquals(priority.ordinal(), PriorityMapping.getValue(priority));
            assertSame(priority, PriorityMapping.getPriority(priority.ordinal()));
        }
        // null is rejected with IllegalStateException, while an out-of-range number such as 3, one
        // past the last ordinal, gets IllegalArgumentException.
        assertThrows(IllegalStateException.class, () -> PriorityMapping.getValue(null));
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class, () -> PriorityMapping.getPriority(3));
        assertEquals("Unknown Priority for value 3", unknown.getMessage());
    }
}
