// Stand-in for a support-library cancel listener interface.
package E;

public interface a_2 {
    void i();
}
