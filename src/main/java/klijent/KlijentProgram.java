package klijent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class KlijentProgram {

/**
 * Client half of a strictly alternating chat with port 9000 on the local machine. It sends one
 * line, then blocks until the server answers with one line.
 */
public static void main(String[] args) {
    try {
        Socket s = new Socket("127.0.0.1", 9000);
        System.out.println("Povezao sam se sa serverom");
        BufferedReader inTastatura = new BufferedReader(new InputStreamReader(System.in));
        while(true){
            System.out.println("Unesite poruku za server:");
            String porukaTastatura = inTastatura.readLine();
            PrintWriter outSocket = new PrintWriter(s.getOutputStream(),true);
            // The line is sent before the exit check, so the server also receives "cao" and ends
            // its own loop.
            if(porukaTastatura != null){
                outSocket.println(porukaTastatura);
            }
            // end of keyboard input ends the session like "cao"
            if(porukaTastatura == null || porukaTastatura.equals("cao")){
                break;
            }
            BufferedReader inSocket = new BufferedReader(new InputStreamReader(s.getInputStream()));
            // Blocks until the server replies. Null here means the server closed the connection,
            // and it is printed as is before the client ends.
            String porukaSocket = inSocket.readLine();
            System.out.println("<Server:> "+porukaSocket);
            if(porukaSocket == null){
                break;
            }
        }
            
    } catch (UnknownHostException ex) {
        System.out.println("Ne postoji host");
    } catch (IOException ex) {
        System.out.println("Greska"+ex.getMessage());
    }
    
 }
}
