/*
 * Fetches playlist sources into temporary cache files and imports them into the SQLite playlist
 * database. fetchPlaylist downloads a URL or copies a content URI. For the Xtream type it first
 * checks the credentials, then downloads category and stream lists for each of the three item
 * types. The files plus a SHA-256 digest of them form a DigestedFiles, which storePlaylist later
 * imports in a single transaction, recording the item count and digest. Temporary files go in the
 * cache directory, and a new loader deletes any left there.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PlaylistLoader {
   public final PlaylistDatabase database;
   public final HttpClient httpClient;
   public final Context context;
   // Xtream category and stream actions, one entry per item type
   public static final List SOURCES;

   public PlaylistLoader(Context context, PlaylistDatabase db) {
      this.database = db;
      // Keeping the application context means the loader does not hold on to a shorter-lived
      // context passed in by the caller.
      this.context = context.getApplicationContext();
      HttpClientBuilder builder = new HttpClientBuilder();
      // Every download shares these limits: 20 seconds to connect and 60 seconds per read.
      builder.connectTimeout = Durations.fromSeconds(20L);
      builder.readTimeout = Durations.fromSeconds(60L);
      this.httpClient = new HttpClient(builder);
      // Remove temporary list files left in the cache directory
      File[] files = this.context.getCacheDir().listFiles(new CacheFileFilter());
      // File.listFiles returns null when the directory cannot be listed, so the loop is skipped in
      // that case.
      if (files != null) {
         for (File file : files) {
            file.delete();
         }
      }
   }

   // SHA-256 over all files, each followed by a zero byte, as "1:" plus lowercase hex
   public static String computeDigest(ArrayList list) throws IOException, NoSuchAlgorithmException {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] buffer = new byte[65536];
      int size = list.size();
      int i = 0;
      while (i < size) {
         File file = (File) list.get(i);
         i++;
         // Files are read in 64 KiB chunks in list order. The same files in a different order give
         // a different digest.
         FileInputStream stream = new FileInputStream(file);
         try {
            while (true) {
               int read = stream.read(buffer);
               if (read < 0) {
                  break;
               }
               digest.update(buffer, 0, read);
            }
         } catch (Throwable e) {
            // On failure the stream is closed with the original exception kept, then that
            // exception is rethrown. The normal path closes the stream just after the loop.
            Closeables.closeFinally(stream, e);
            throw e;
         }
         stream.close();
         // The zero byte after each file keeps file boundaries in the hash. For example, files
         // "ab" and "c" hash differently from "a" and "bc".
         digest.update((byte) 0);
      }
      byte[] hash = digest.digest();
      StringBuilder builder = new StringBuilder();
      for (byte b : hash) {
         // %02x prints a negative byte as its unsigned value, so -1 gives "ff". A 32-byte hash
         // yields 64 hex characters, making a 66-character result.
         builder.append(String.format("%02x", b));
      }
      return "1:".concat(builder.toString());
   }

   /**
    * Opens the file as UTF-8 text behind a buffered reader of 8192 characters and returns whatever
    * block returns. The reader is closed whether block returns or throws.
    */
   public static Object readFile(File file, Handler2 block) throws IOException {
      Charset charset = Charsets.UTF_8;
      InputStreamReader reader = new InputStreamReader(new FileInputStream(file), charset);
      BufferedReader bufferedReader = new BufferedReader(reader, 8192);
      Object result;
      try {
         result = block.handle(bufferedReader);
      } catch (Throwable e) {
         Closeables.closeFinally(bufferedReader, e);
         throw e;
      }
      bufferedReader.close();
      return result;
   }

   public final DigestedFiles fetchPlaylist(PlaylistRequest entry) throws IOException, NoSuchAlgorithmException, CodedException {
      ErrorCode formatError = ErrorCode.FORMAT;
      XtreamApi xt = XtreamApi.INSTANCE;
      String url = entry.location;
      ArrayList files = new ArrayList();

      try {
         // Ordinal 0 downloads the location over HTTP, 1 copies it through the content resolver,
         // and 2 uses the Xtream API. Any other ordinal throws UnexpectedTypeException.
         int ordinal = entry.type.ordinal();
         if (ordinal == 0) {
            File file = File.createTempFile("list", null, this.context.getCacheDir());
            // Each temp file joins the list before it is written, so the catch at the end deletes
            // partly written files too.
            files.add(file);
            this.download(url, file);
         } else if (ordinal == 1) {
            File file = File.createTempFile("list", null, this.context.getCacheDir());
            files.add(file);
            this.downloadUri(url, file);
         } else if (ordinal == 2) {
            // Check the credentials before fetching categories and streams
            String authUrl = XtreamApi.buildApiUrl(entry, null, "");
            File authFile = File.createTempFile("list", null, this.context.getCacheDir());
            files.add(authFile);
            this.download(authUrl, authFile);
            Boolean ok;
            try {
               // The auth response is parsed into a Boolean. An IOException or
               // IllegalStateException while reading it is reported as a FORMAT error.
               ok = (Boolean) readFile(authFile, new DispatchTask(1, xt, XtreamApi.class, "readAuth", "readAuth(Ljava/io/Reader;)Z", 0, (byte) 13));
            } catch (IOException e) {
               throw new CodedException(formatError, 0, e, 2);
            } catch (IllegalStateException e) {
               throw new CodedException(formatError, 0, e, 2);
            }

            if (!ok) {
               throw new CodedException(ErrorCode.AUTH, 0, null, 6);
            }

            // The auth file is removed from the list and deleted, so only the category and stream
            // files feed the digest and reach the caller.
            files.remove(authFile);
            authFile.delete();

            // Each source adds two files in a fixed order, categories then streams. The result is
            // six files: live, movie and series in that order. This order fixes the digest.
            for (Object element : SOURCES) {
               ValueTriple source = (ValueTriple) element;
               String cat = (String) source.second;
               String str = (String) source.third;
               String categoriesUrl = XtreamApi.buildApiUrl(entry, cat, "");
               File categoriesFile = File.createTempFile("list", null, this.context.getCacheDir());
               files.add(categoriesFile);
               this.download(categoriesUrl, categoriesFile);
               String streamsUrl = XtreamApi.buildApiUrl(entry, str, "");
               File streamsFile = File.createTempFile("list", null, this.context.getCacheDir());
               files.add(streamsFile);
               this.download(streamsUrl, streamsFile);
            }
         } else {
            throw new UnexpectedTypeException();
         }

         return new DigestedFiles(computeDigest(files), files);
      } catch (Throwable e) {
         for (Object element : files) {
            ((File) element).delete();
         }
         throw e;
      }
   }

   public final Object readTempFile(Handler2 block) throws IOException {
      // The file is created empty and deleted in the finally block even if block throws, so block
      // must finish using it before returning.
      File file = File.createTempFile("list", null, this.context.getCacheDir());
      try {
         return block.handle(file);
      } finally {
         file.delete();
      }
   }

   public final InfoResult fetchVodInfo(PlaylistRequest entry, Item vod) throws IOException {
      // vod_id comes from the item's externalId and is appended to the get_vod_info action's URL.
      String url = XtreamApi.buildApiUrl(entry, "get_vod_info", "&vod_id=".concat(vod.externalId));
      return (InfoResult)this.readTempFile(new VodInfoHandler(this, url, (byte) 12));
   }

   public final InfoResult fetchSeriesInfo(PlaylistRequest entry, Item serie) throws IOException {
      String url = XtreamApi.buildApiUrl(entry, "get_series_info", "&series_id=".concat(serie.externalId));
      return (InfoResult)this.readTempFile(new Callback3(this, url, serie, (byte) 3));
   }

   /**
    * Replaces every item of the playlist ticket.id inside one non-exclusive transaction. It
    * returns the number of inserted items, which is also stored as item_count.
    */
   public final int storePlaylist(ImportRequest ticket, DigestedFiles input, Handler2 future) throws CodedException, IOException {
      PlaylistRequest req = ticket.source;
      Counter fetchCount = new Counter();
      long playlistId = ticket.id;
      String digest = input.digest;
      PlaylistDatabase db = this.database;
      Counter insertCount = new Counter();
      SQLiteDatabase sqliteDb = db.getWritableDatabase();
      sqliteDb.beginTransactionNonExclusive();

      try {
         // The continue-series list is read before the playlist's items are deleted, then passed
         // to insertSeriesEpisodes after the import.
         ArrayList continueSeries = db.listContinueSeries(playlistId);
         Object[] args = new Object[]{playlistId};
         // The full-text rows are removed first because their docids are selected from item rows.
         // Deleting the items first would leave the subquery with nothing to match.
         sqliteDb.execSQL("DELETE FROM item_fts WHERE docid IN (SELECT id FROM item WHERE playlist_id=?)", args);
         sqliteDb.execSQL("DELETE FROM item WHERE playlist_id=?", args);
         EpisodeWriter episodeWriter = new EpisodeWriter(sqliteDb, playlistId);

         try {
            HashMap seen = new HashMap();
            // insertCount is shared with the item writer. Its final count becomes both item_count
            // and the return value.
            Callback3 itemWriter = new Callback3(seen, episodeWriter, insertCount, (byte) 1);
            Flag flag = new Flag();
            ImportParser parser = new ImportParser(flag, itemWriter, fetchCount, future);
            ImportTask importer = new ImportTask(req, input, this, parser);
            ErrorCode formatError = ErrorCode.FORMAT;

            try {
               importer.execute();
            } catch (IOException e) {
               throw new CodedException(formatError, 0, e, 2);
            } catch (IllegalStateException e) {
               throw new CodedException(formatError, 0, e, 2);
            }

            // If the import never set the flag, the playlist is reported as EMPTY. The transaction
            // then rolls back and the previous items remain.
            if (!flag.value) {
               throw new CodedException(ErrorCode.EMPTY, 0, null, 6);
            }
         } catch (Throwable e) {
            Closeables.closeFinally(episodeWriter, e);
            throw e;
         }

         // The episode writer is closed before the series episodes are inserted and the playlist
         // row is updated.
         Closeables.closeFinally(episodeWriter, null);
         db.insertSeriesEpisodes(sqliteDb, playlistId, continueSeries);
         ContentValues values = new ContentValues();
         values.put("updated_at", Long.valueOf(System.currentTimeMillis()));
         values.put("item_count", Integer.valueOf(insertCount.count));
         values.put("digest", digest);
         // The update must match exactly one row. If the playlist was deleted meanwhile, this
         // throws and all earlier deletes and inserts roll back.
         if (sqliteDb.update("playlist", values, "id=?", new String[]{String.valueOf(playlistId)}) != 1) {
            throw new IllegalStateException("playlist deleted");
         }

         sqliteDb.setTransactionSuccessful();
      } finally {
         // endTransaction commits only if setTransactionSuccessful ran; any exception before that
         // rolls back.
         sqliteDb.endTransaction();
      }

      return insertCount.count;
   }

   /**
    * Copies a content URI into target. A null stream from the resolver, or any IOException or
    * SecurityException, is reported as a FILE error.
    */
   public final void downloadUri(String urn, File target) throws CodedException {
      ErrorCode fileError = ErrorCode.FILE;

      try {
         ContentResolver resolver = this.context.getContentResolver();
         InputStream stream = resolver.openInputStream(Uri.parse(urn));
         if (stream == null) {
            throw new CodedException(fileError, 0, null, 6);
         }

         try {
            copyStream(target, stream);
         } catch (Throwable e) {
            Closeables.closeFinally(stream, e);
            throw e;
         }
         stream.close();
      } catch (IOException e) {
         throw new CodedException(fileError, 0, e, 2);
      } catch (SecurityException e) {
         throw new CodedException(fileError, 0, e, 2);
      }
   }

   public final void download(String url, File dest) throws CodedException {
      Request req;
      try {
         // A URL the builder rejects with IllegalArgumentException is reported as an ADDRESS
         // error, without the cause.
         RequestBuilder builder = new RequestBuilder();
         builder.url(url);
         builder.header("User-Agent", "HIQPlayer/0.3 (Android)");
         req = new Request(builder);
      } catch (IllegalArgumentException e) {
         throw new CodedException(ErrorCode.ADDRESS, 0, null, 6);
      }

      try {
         // A response that is not successful raises an HTTP error carrying the status code. Other
         // IOExceptions become NETWORK errors. The response and body stream are closed on both the
         // normal and failing paths.
         Response resp = new Call(this.httpClient, req).execute();
         try {
            if (!resp.successful) {
               throw new CodedException(ErrorCode.HTTP, resp.code, null, 4);
            }

            InputStream stream = resp.body.source().inputStream();
            try {
               copyStream(dest, stream);
            } catch (Throwable e) {
               Closeables.closeFinally(stream, e);
               throw e;
            }
            stream.close();
         } catch (Throwable e) {
            Closeables.closeFinally(resp, e);
            throw e;
         }
         resp.close();
      } catch (IOException e) {
         throw new CodedException(ErrorCode.NETWORK, 0, e, 2);
      }
   }

   /**
    * Copies the stream into target in 64 KiB chunks and closes the output on every path. On a
    * failure the partly written file is left for the caller to delete.
    */
   public static void copyStream(File target, InputStream stream) throws IOException, CodedException {
      FileOutputStream out = new FileOutputStream(target);
      try {
         byte[] buf = new byte[65536];
         long size = 0L;
         while (true) {
            int n = stream.read(buf);
            if (n < 0) {
               break;
            }

            size += (long) n;
            // Refuse anything larger than 256 MiB
            if (size > 268435456L) {
               throw new CodedException(ErrorCode.TOO_LARGE, 0, null, 6);
            }

            out.write(buf, 0, n);
         }
      } catch (Throwable e) {
         Closeables.closeFinally(out, e);
         throw e;
      }
      out.close();
   }

   static {
      // Three triples, each holding an item type, its categories action and its streams action.
      // fetchPlaylist uses only the two action names.
      SOURCES = ArrayUtils.asList(new ValueTriple[]{new ValueTriple(ItemType.LIVE, "get_live_categories", "get_live_streams"), new ValueTriple(ItemType.MOVIE, "get_vod_categories", "get_vod_streams"), new ValueTriple(ItemType.SERIES, "get_series_categories", "get_series")});
   }
}
