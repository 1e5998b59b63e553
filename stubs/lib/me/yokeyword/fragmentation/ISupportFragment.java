// Stand-in for the Fragmentation library (me.yokeyword.fragmentation, not served by a registry):
// only the members this project calls, on androidx fragments.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    void onSupportVisible();

    boolean onBackPressedSupport();
}
