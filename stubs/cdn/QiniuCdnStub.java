// 替身（stand-in）：七牛 CDN，只回答 GET /<name>?avinfo。
package cdn;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class QiniuCdnStub {

    public static HttpServer start(int port, String dir) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", ex -> {
            String json;
            try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(dir, ex.getRequestURI().getPath()))) {
                json = "{\"format\":{\"duration\":\"" + in.getFrameLength() / in.getFormat().getFrameRate() + "\"}}";
            } catch (Exception e) {
                json = "{\"code\":400,\"error\":\"" + e.getClass().getSimpleName() + "\"}";
            }
            byte[] body = json.getBytes("UTF-8");
            // Any request without the avinfo query gets a 404 here, whereas a real Qiniu CDN
            // serves the file itself.
            ex.sendResponseHeaders("avinfo".equals(ex.getRequestURI().getQuery()) ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1]);
    }
}
