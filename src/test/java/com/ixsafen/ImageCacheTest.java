/*
 * Tests ImageCache against a local HttpServer that returns one PNG for any .png path and 404
 * otherwise, recording each path. preload must fetch in list order and cache each image, and a
 * later request must be answered from the cache without a new download. ServiceImageCallback must
 * hand KeychainPlaysService the bitmap, or null for a failed download, and failures must not be
 * cached.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
  private HttpServer server;
  private String base;
  private final List<String> served = new ArrayList<>();

  /** Serves the close icon's art as any .png path and 404 for anything else. */
  @Before
  public void startImageServer() throws Exception {
    // The hdpi close icon art is the body of every image reply; the width check below expects it
    // to be 32 pixels wide.
    InputStream in = getClass().getResourceAsStream("hdpi/FullscreenCloseYellowIcon.png");
    byte[] png = in.readAllBytes();
    // Port 0 lets the system pick a free loopback port; base is built from the port actually
    // bound.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      // The handler runs on the server's threads, so served is locked while it is written.
      synchronized (served) {
        served.add(path);
      }
      boolean image = path.endsWith(".png");
      // A length of -1 tells HttpServer the reply has no body, as the 404 needs.
      exchange.sendResponseHeaders(image ? 200 : 404, image ? png.length : -1);
      if (image) exchange.getResponseBody().write(png);
      exchange.close();
    });
    server.start();
    base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
  }

  @After
  public void stopImageServer() {
    server.stop(0);
  }

  @Test
  public void preloadDownloadsInOrderAndCachesEachOnce() throws Exception {
    ImageCache cache = new ImageCache();
    List<String> urls = new ArrayList<>(Arrays.asList(base + "/a.png", base + "/b.png"));
    cache.preload(urls);
    // The wait counts on preload removing each url from the given list, which is why a mutable
    // copy is passed.
    Waiting.until(urls::isEmpty);
    assertEquals(Arrays.asList("/a.png", "/b.png"), served);
    assertTrue(cache.isCached(base + "/a.png") && cache.isCached(base + "/b.png"));
    assertEquals(32, cache.getBitmap(base + "/a.png").getWidth());

    Bitmap[] delivered = new Bitmap[1];
    // delivered is checked right after the call, so for a cached url the callback runs before
    // requestBitmap returns; served staying at two shows no second download.
    cache.requestBitmap(base + "/b.png", bitmap -> delivered[0] = bitmap);
    assertSame(cache.getBitmap(base + "/b.png"), delivered[0]);
    assertEquals(2, served.size());
  }

  @Test
  public void serviceGetsTheItemsBitmapAndNullForAFailedDownload() throws Exception {
    ImageCache cache = new ImageCache();
    KeychainPlaysService service = Robolectric.setupService(KeychainPlaysService.class);
    ConfigItem loaded = new ConfigItem();
    ConfigItem failed = new ConfigItem();
    cache.requestBitmap(base + "/c.png", new ServiceImageCallback(service, loaded));
    // /missing lacks .png, so the server answers 404.
    cache.requestBitmap(base + "/missing", new ServiceImageCallback(service, failed));
    // Both callbacks run, the failed one with null, so the map reaches two entries.
    Waiting.until(() -> service.bitmaps.size() == 2);
    assertNotNull(service.bitmaps.get(loaded));
    assertNull(service.bitmaps.get(failed));
    assertFalse(cache.isCached(base + "/missing"));
    assertNull(cache.getBitmap(base + "/missing"));
  }
}
