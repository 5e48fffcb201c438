/*
 * Runs the server side of a turn-based console chat over TCP port 9000: it accepts one client,
 * then alternates reading one line from it and sending one typed console line back. The session
 * ends on "cao" from the client, a closed connection or end of console input, and any I/O error
 * prints a short message.
 */
package server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class ServerProgram {

    public static void main(String[] args) {
        try {
            ServerSocket ss = new ServerSocket(9000);
            System.out.println("Server program je pokrenut");
            // Blocks until a client connects; only this one connection is served.
            Socket socket = ss.accept();
            System.out.println("Klijent se povezao sa serverom");
            BufferedReader inTastatura = new BufferedReader(new InputStreamReader(System.in));
            while (true) {
                BufferedReader inSocket = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                String porukaSocket = inSocket.readLine();
                System.out.println("<Klijent:> " + porukaSocket);
                // a closed connection ends the session like "cao"
                if (porukaSocket == null || porukaSocket.equals("cao")) {
                    break;
                }
                System.out.println("Unesite poruku koju hocete da posaljete klijentu:");
                        String porukaTastatura = inTastatura.readLine();
                        // end of console input ends the session like "cao"
                        if (porukaTastatura == null) {
                            break;
                        }
                        // Auto-flush makes println send the reply at once, so the client receives
                        // it before the server blocks again waiting for the client's next line.
                        PrintWriter outSocket =new PrintWriter(socket.getOutputStream(), true);
                        outSocket.println(porukaTastatura);
            }

        } catch (IOException ex) {
            System.out.println("Greska");
        }
    }
}
