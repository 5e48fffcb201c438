/*
 * Tests a console chat client and server end to end by starting each main class in its own JVM and
 * talking to it through standard input and output. Each Program wraps one process: expect reads
 * output lines in order and asserts each, and type sends one line. Server must be started before
 * the client, as connect does. Every started process is recorded so endPrograms destroys it even
 * after a failure or timeout.
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

/** Runs each program in its own JVM, as a user does, and types a line only after its prompt. */
public class ChatTest {

    private static final String CLIENT_PROMPT = "Unesite poruku za server:";
    private static final String SERVER_PROMPT = "Unesite poruku koju hocete da posaljete klijentu:";

    private final List<Process> started = new ArrayList<>();
    private Program server;
    private Program client;

    @Test(timeout = 20000)
    public void clientAndServerChatInTurnsUntilCao() throws Exception {
        connect();
        for (int turn = 1; turn <= 2; turn++) {
            client.type("zdravo " + turn);
            // The server shows the client's line with a "<Klijent:> " prefix, then its own prompt;
            // turn 1 sends "zdravo 1" and expects "<Klijent:> zdravo 1".
            server.expect("<Klijent:> zdravo " + turn, SERVER_PROMPT);
            server.type("dobar dan " + turn);
            client.expect("<Server:> dobar dan " + turn, CLIENT_PROMPT);
        }
        // "cao" ends the chat, and both programs must then exit with status 0.
        client.type("cao");
        server.expect("<Klijent:> cao");
        assertEquals(0, server.process.waitFor());
        assertEquals(0, client.process.waitFor());
    }

    @Test(timeout = 20000)
    public void endOfClientInputEndsClientAndClosedConnectionEndsServer() throws Exception {
        connect();
        // Closing the client's input gives it end of input; the server then shows null for the
        // closed connection.
        client.in.close();
        assertEquals(0, client.process.waitFor());
        server.expect("<Klijent:> null");
        assertEquals(0, server.process.waitFor());
    }

    @Test(timeout = 20000)
    public void noServerAndTakenPortAreReportedAsGreska() throws Exception {
        start("klijent.KlijentProgram").expect("GreskaConnection refused");
        // Holding port 9000 here makes the server's own bind fail, and try-with-resources releases
        // it afterwards.
        try (ServerSocket taken = new ServerSocket(9000)) {
            server = start("server.ServerProgram");
            server.expect("Greska");
            assertEquals(0, server.process.waitFor());
        }
    }

    @After
    public void endPrograms() throws InterruptedException {
        for (Process process : started) {
            process.destroy();
            // Waiting after destroy ensures the process is gone before the next test binds the
            // port.
            process.waitFor();
        }
    }

    /** Starts the server, then a client, and waits until both say they are connected. */
    private void connect() throws IOException {
        server = start("server.ServerProgram");
        server.expect("Server program je pokrenut");
        client = start("klijent.KlijentProgram");
        client.expect("Povezao sam se sa serverom", CLIENT_PROMPT);
        server.expect("Klijent se povezao sa serverom");
    }

    private Program start(String mainClass) throws IOException {
        // Merging stderr into stdout lets expect also read error text.
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), mainClass).redirectErrorStream(true).start();
        started.add(process);
        return new Program(process);
    }

    private static class Program {
        final Process process;
        final BufferedReader out;
        final PrintWriter in;

        Program(Process process) {
            this.process = process;
            out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            in = new PrintWriter(process.getOutputStream(), true);
        }

        void expect(String... lines) throws IOException {
            for (String line : lines) {
                // At end of stream readLine returns null, so an early exit fails the assertion
                // instead of blocking.
                assertEquals(line, out.readLine());
            }
        }

        void type(String line) {
            in.println(line);
        }
    }
}
