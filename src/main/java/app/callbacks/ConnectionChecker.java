/*
 * Resolves a fixed host name when run and stores the outcome as 1 or 0 in the activity's public
 * connectionStatus field; the lookup blocks, so it belongs off the main thread.
 */
package app.callbacks;

import com.prirorio.partialfraction.MainActivity;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ConnectionChecker implements Runnable {

    public final MainActivity activity;

    public ConnectionChecker(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // 1 when the host name resolves, otherwise 0
        try {
            activity.connectionStatus = !InetAddress.getByName("www.google.com").equals("") ? 1 : 0;

        } catch (UnknownHostException e) {
            e.printStackTrace();
            // A failed lookup ends up here and reports no connection.
            activity.connectionStatus = 0;
        }
    }

}
