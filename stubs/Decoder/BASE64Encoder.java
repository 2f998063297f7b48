/* Stand-in for the old Decoder.BASE64Encoder: hands on to java.util.Base64's MIME encoder. */
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {
	public String encodeBuffer(byte[] data) {
		return Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(data) + "\n";
	}
}
