/*
 * Robolectric tests of TokenManager.refreshAccessToken against the test backend. A genuine token
 * is replaced by the server's new one for the same user. A token whose signature was altered is
 * left as it was stored.
 */
package com.dormelor.axjk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.TokenManager;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @Test
    public void storedTokenIsReplacedByTheServersRefreshedOne() throws Exception {
        String old = TestBackend.SERVER.tokenFor(3);
        TokenManager.saveAccessToken(old);
        Thread.sleep(1100);   // a later expiry makes the new token differ
        TokenManager.refreshAccessToken();
        TestBackend.await(() -> !old.equals(TokenManager.getAccessToken()));
        // The refreshed token's user info must name user 3 and mark it as a coach.
        assertEquals(Long.valueOf(3), TokenManager.getTokenInfo().getUser().getId());
        assertEquals(Boolean.TRUE, TokenManager.getTokenInfo().getUser().getCoachFlag());
    }

    @Test
    public void aRefusedRefreshKeepsTheOldToken() throws Exception {
        String valid = TestBackend.SERVER.tokenFor(1);
        // same payload, a signature the server did not make: it answers 1003
        String forged = valid.substring(0, valid.lastIndexOf('.') + 1) + "Zm9yZ2Vk";
        TokenManager.saveAccessToken(forged);
        TokenManager.refreshAccessToken();
        // A refusal leaves nothing to wait for, so the test sleeps, runs the looper once, and then
        // checks that the stored token is unchanged.
        Thread.sleep(500);
        TestBackend.await(() -> true);
        assertEquals(forged, TokenManager.getAccessToken());
    }
}
