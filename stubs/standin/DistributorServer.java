/*
 * Stand-in for the distributor's server, which the program reaches over a socket on port
 * 5000 + the distributor's number. Plain Java SE TCP. Each request is one frame: a two-byte
 * length (counting itself), the command (52: parameters, 53: a text), the operator code on two
 * digits, '*', the PIN, and for 53 '*' and the text. It checks the frame, the command and the
 * PIN, answers 52 with its data file (AccountState's reply format) and 53 with an
 * acknowledgement, keeping each text it received (getReceived; printed too).
 *
 *   java -cp target/classes standin.DistributorServer PORT PIN DATAFILE
 */
package standin;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DistributorServer {
	private final ServerSocket socket;
	private final String pin;
	private final String parameters;
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final Thread thread = new Thread(this::serve);

	/** Listens on the loopback port (0: any free port) for the PIN given, answering 52 with the parameters. */
	public DistributorServer(int port, String pin, String parameters) throws IOException {
		this.pin = pin;
		this.parameters = parameters;
		socket = new ServerSocket(port, 5, InetAddress.getByName("127.0.0.1"));
		thread.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	public List<String> getReceived() {
		return received;
	}

	/** Closes the port and waits until it is free again. */
	public void stop() throws IOException, InterruptedException {
		socket.close();
		thread.join();
	}

	private void serve() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				DataInputStream in = new DataInputStream(client.getInputStream());
				int length = in.readUnsignedShort();
				byte[] frame = new byte[Math.max(0, length - 2)];
				in.readFully(frame);
				byte[] answer = answer(new String(frame, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
				DataOutputStream out = new DataOutputStream(client.getOutputStream());
				out.writeShort(answer.length + 2);
				out.write(answer);
				out.flush();
			} catch (IOException e) {
				if (!socket.isClosed()) {
					System.err.println("distributor stand-in: " + e);
				}
			}
		}
	}

	String answer(String frame) {
		if (frame.length() < 6 || frame.charAt(4) != '*' || !frame.substring(2, 4).matches("[0-9]{2}")) {
			return "Trame invalide";
		}
		String command = frame.substring(0, 2);
		String rest = frame.substring(5);
		int star = rest.indexOf('*');
		if (!command.equals("52") && !command.equals("53")) {
			return "Commande inconnue";
		}
		if (!(star < 0 ? rest : rest.substring(0, star)).equals(pin)) {
			return "Code PIN refus\u00e9";
		}
		if (command.equals("52")) {
			return parameters;
		}
		if (star < 0) {
			return "Trame invalide";
		}
		String text = rest.substring(star + 1);
		received.add(text);
		System.out.println("received: " + text);
		return "Re\u00e7u : " + text;
	}

	public static void main(String[] args) throws IOException {
		String parameters = new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.ISO_8859_1).trim();
		DistributorServer server = new DistributorServer(Integer.parseInt(args[0]), args[1], parameters);
		System.out.println("distributor stand-in on 127.0.0.1:" + server.getPort());
	}
}
