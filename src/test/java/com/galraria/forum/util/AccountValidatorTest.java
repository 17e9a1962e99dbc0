/*
 * Tests for AccountValidator: which phone numbers pass for a country code, and the phone length
 * limit each code gives.
 */
package com.galraria.forum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountValidatorTest {

    @Test
    public void phoneAccountsNeedElevenDigitsForMainlandAndKorea() {
        // The mainland code is accepted with or without "+". Eleven digits pass and ten fail.
        assertTrue(AccountValidator.isValidAccount("+86", "13800138000"));
        assertFalse(AccountValidator.isValidAccount("86", "1380013800"));
        // The Korean code also needs exactly eleven digits, so twelve fail.
        assertFalse(AccountValidator.isValidAccount("+82", "010123456789"));
        // Other codes such as 852 accept a four-digit number, but an empty number fails.
        assertTrue(AccountValidator.isValidAccount("852", "1234"));
        assertFalse(AccountValidator.isValidAccount("86", ""));
    }

    @Test
    public void maxLengthFollowsTheCountryCode() {
        // The limit is 11 for the mainland and Korean codes, with or without "+". It is 20 for any
        // other code and for null.
        assertEquals(11, AccountValidator.getPhoneMaxLength("+86"));
        assertEquals(11, AccountValidator.getPhoneMaxLength("82"));
        assertEquals(20, AccountValidator.getPhoneMaxLength("1"));
        assertEquals(20, AccountValidator.getPhoneMaxLength(null));
    }
}
