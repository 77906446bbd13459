package alvelia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

public class UserInfoTest {

    @Test
    public void digestedPasswordIsMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new UserInfo("u", "abc").getDigestedPassword());
        // a leading zero nibble stays, the empty password has its own digest, null gives null
        assertEquals("0cc175b9c0f1b6a831c399e269772661", new UserInfo("u", "a").getDigestedPassword());
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", new UserInfo("u", "").getDigestedPassword());
        assertNull(new UserInfo("u", null).getDigestedPassword());
    }
}
