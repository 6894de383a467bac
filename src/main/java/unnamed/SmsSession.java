package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * One exchange with the distributor over a socket: frames are ISO-8859-1 text behind a two-byte
 * length prefix (Distributor.encodeLength) that counts the prefix too.
 */
public final class SmsSession {
	private static StreamConnection connection;
	private static InputStream input;
	private static OutputStream output;

	public static void connect(String ip, int port) throws IOException {
		connection = (StreamConnection) Connector.open("socket://" + ip + ":" + port);
		input = connection.openInputStream();
		output = connection.openOutputStream();
	}

	public static boolean send(String frame) {
		try {
			output.write(frame.getBytes("ISO-8859-1"));
			output.flush();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Reads a frame with a prefix of that many bytes; returns its text, "" when none came. */
	public static String receive(int prefix) throws IOException {
		int length = 0;
		for (int i = 0; i < prefix; i++) {
			int b = input.read();
			if (b < 0) {
				return "";
			}
			length = (length << 8) | b;
		}
		byte[] frame = new byte[Math.max(0, length - prefix)];
		int read = 0;
		while (read < frame.length) {
			int n = input.read(frame, read, frame.length - read);
			if (n < 0) {
				break;
			}
			read += n;
		}
		return new String(frame, 0, read, "ISO-8859-1");
	}

	public static void close() {
		try {
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
			if (connection != null) {
				connection.close();
			}
		} catch (IOException e) {
		}
		input = null;
		output = null;
		connection = null;
	}
}
