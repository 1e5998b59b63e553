/*
 * Checks that, when no provider supplies them, the FragmentProvider singleton answers both the
 * fingerprint and the pattern page with an ErrorFragment.
 */
package com.zennomex.loginbaselibrary;

import static org.junit.Assert.assertTrue;

import com.zennomex.baselibrary.fragment.ErrorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentProviderFallbackTest {

    @Test
    public void pagesNoProviderOffersFallBackToErrorFragment() {
        assertTrue(FragmentProvider.getInstance().getFingerprintFragment(0) instanceof ErrorFragment);
        assertTrue(FragmentProvider.getInstance().getPatternFragment(0) instanceof ErrorFragment);
    }
}
