// Stand-in for the Fragmentation library's FragmentAnimator: holds the enter/exit animation ids.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    private int enter;
    private int exit;

    public FragmentAnimator setEnter(int enter) {
        this.enter = enter;
        return this;
    }

    public FragmentAnimator setExit(int exit) {
        this.exit = exit;
        return this;
    }

    public int getEnter() {
        return enter;
    }

    public int getExit() {
        return exit;
    }
}
