/*
 * Checks that UserInfo turns the password abc into a fixed 32-digit lowercase hexadecimal digest.
 */
package alvelia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class UserInfoTest {

    @Test
    public void digestedPasswordIsMd5() {
        assertEquals("9098b617171e5464c43a69093fed6963", new UserInfo("u", "abc").getDigestedPassword());
    }
}
