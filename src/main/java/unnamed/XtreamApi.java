/*
 * Builds Xtream player_api URLs and playable stream URLs from a playlist's server, username and
 * password, and parses JSON responses with a streaming token reader. Both URL builders normalize
 * the server through normalizeBaseUrl. Episode URLs are stored as xtream: placeholders by
 * buildVodUrl and expanded later by resolveStreamUrl. The parsers flatten JSON objects into string
 * maps and pick fields with firstNonEmpty. Checked exceptions from encoding and parsing are
 * rethrown undeclared via sneakyThrow.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/** Builds Xtream Codes /player_api.php URLs and parses the responses.
 *
 * Xtream URL convention used elsewhere in the app:
 *  `xtream:{streamType}/{id}.{ext}`
 * is resolved to `{server}/{streamType}/{user}/{pass}/{id.ext}`.
 */
public final class XtreamApi {
    
    /**
     * Shared instance; every member shown is static.
     */
    public static final XtreamApi INSTANCE = new XtreamApi();
    
    /** The normalized server base URL (`{server}`). */
    public static String normalizeBaseUrl(String url) {
        String trimmed = StringUtils.trim(url).toString();
        trimmed = StringUtils.trimEnd(trimmed, '/');
        trimmed = StringUtils.removeSuffix(trimmed, "/player_api.php");
        if (!StringUtils.contains(trimmed, "://")) return "http://" + trimmed;
        return trimmed;
    }
    
    /** Resolves a `xtream:` placeholder to its playable stream URL.
     *
     * Anything not matching the `xtream:` prefix is returned unchanged.
     */
    public static String resolveStreamUrl(PlaylistRequest credentials,
                                          String url) {
        try {
            if (!StringAffix.startsWith(url, "xtream:", false)) return url;
            
            String encoded = StringUtils.removePrefix(url, "xtream:");
            // For "xtream:movie/42.mp4" streamType is "movie" and id is "42.mp4".
            String streamType = StringUtils.substringBefore(encoded, '/');
            // id falls back to the whole remaining text when there is no slash.
            String id = StringUtils.substringAfter(encoded, '/', encoded);
            
            String base = normalizeBaseUrl(credentials.location);
            // URLEncoder writes spaces as '+', which a path segment would keep as a literal plus,
            // so they become %20; a real '+' is already encoded as %2B.
            String user = StringAffix.replace(URLEncoder.encode(credentials.username, "UTF-8"),
                    "+", "%20");
            String pass = StringAffix.replace(URLEncoder.encode(credentials.password, "UTF-8"),
                    "+", "%20");
            return base + "/" + streamType + "/" + user + "/" + pass + "/" + id;
        } catch (Throwable t) {
            // Covers URLEncoder's checked encoding exception, and anything else thrown, without
            // declaring it.
            throw sneakyThrow(t);
        }
    }
    
    /** Parses the `info` object of a VOD info response.
     * @throws IOException if the response isn't a JSON object. */
    public static InfoResult parseVodInfo(Reader reader) throws IOException {
        // Holds the text values of the response's info object, keyed by field name.
        HashMap<String, String> fields = new HashMap<>();
        // Token codes from peek(): 1 = array start, 3 = object start, 6 = string.
        try (JsonTokenReader json = new JsonTokenReader(reader)) {
            if (json.peek() != 3) {
                throw new IOException("unexpected response");
            }
            json.beginObject();
            while (json.hasNext()) {
                // Every top-level key other than an "info" object is skipped, including an "info"
                // key holding a non-object.
                if (!json.nextName().equals("info") || json.peek() != 3) {
                    json.skipValue();
                    continue;
                }
                
                json.beginObject();
                while (json.hasNext()) {
                    String key = json.nextName();
                    // Case 2 reads an array, cases 3 and 4 are read as text with nextString, and
                    // every other token is skipped.
                    switch (XtreamApiSwitchMap.$SwitchMap$unnamed$ItemType[EnumOrdinals.ordinal(json.peek())]) {
                        case 2:
                            json.beginArray();
                            while (json.hasNext()) {
                                if (json.peek() != 6) {
                                    json.skipValue(); // tolerate non-string elements
                                    continue;
                                }
                                // First non-empty string wins, so a later entry
                                // can't clobber a value.
                                String e = json.nextString();
                                CharSequence existing = fields.get(key);
                                if (existing == null || existing.length() == 0) fields.put(key, e);
                            }
                            json.endArray();
                            break;
                        case 3:
                        case 4:
                            // A plain value overwrites whatever an earlier duplicate key stored,
                            // unlike the array case.
                            fields.put(key, json.nextString());
                            break;
                        default:
                            json.skipValue();
                            break;
                    }
                }
                json.endObject();
                
            }
            json.endObject();
        }
        
        String plot = firstNonEmpty(fields, "plot", "description");
        String genre = firstNonEmpty(fields, "genre");
        String actors = firstNonEmpty(fields, "cast", "actors");
        // Only the first four characters are kept, so "2019-05-03" becomes "2019".
        String releaseYear = StringUtils.take(4, firstNonEmpty(fields, "releasedate", "releaseDate", "release_date", "year"));
        String rating = firstNonEmpty(fields, "rating");
        Double ratingValue = null;
        try {
            // isNumeric filters first; the catch covers strings it accepts that parseDouble still
            // rejects.
            if (DoubleUtils.isNumeric(rating)) {
                ratingValue = Double.parseDouble(rating);
            }
        } catch (NumberFormatException e) {
            // Treat unparseable ratings as unknown.
        }
        // A missing, non-numeric, zero or negative rating ends up empty: "7.5" stays, "0" becomes
        // "".
        if (!((ratingValue != null ? ratingValue : 0.0) > 0.0)) rating = null;
        rating = (rating == null ? "" : rating);
        // The backdrop is preferred over the cover art keys, in the order listed.
        String thumbnail = firstNonEmpty(fields, "backdrop_path", "cover_big", "movie_image", "cover");
        return new InfoResult(plot, genre, actors, releaseYear, rating, thumbnail);
    }
    
    /**
     * @throws IOException if the response isn't a JSON array.
     */
    public static void parseItems(Reader reader, Handler2 handler) {
        // The IOException for a non-array response, and any reader failure, reach the caller
        // undeclared through sneakyThrow.
        try {
            try (JsonTokenReader json = new JsonTokenReader(reader)) {
                if (json.peek() != 1) {
                    throw new IOException("unexpected response");
                }
                json.beginArray();
                while (json.hasNext()) {
                    // Non-object array elements are skipped, so one stray value does not end the
                    // list.
                    if (json.peek() != 3) {
                        json.skipValue();
                        continue;
                    }
                    
                    HashMap<String, String> fields = readObject(json);
                    // The handler gets each object's flat field map as soon as it is read, before
                    // the rest of the array is parsed.
                    handler.onItem(fields);
                    
                }
                json.endArray();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
        /**
         * Appends the episodes of a JSON array to {@code episodes}; any other value is skipped.
         */
        public static void parseEpisodes(ArrayList episodes, final String title, final JsonTokenReader json) throws JsonParseException {
            // A non-array value is consumed, so the reader ends up positioned after it for the
            // caller.
            if (json.peek() != 1) {
                json.skipValue();
                return;
            }
            json.beginArray();
            while (json.hasNext()) {
                
                if (json.peek() != 3) {
                    json.skipValue();
                    continue;
                }
                
                HashMap<String, String> fields = readObject(json);
                
                String id = fields.get("id");
                if (id == null) id = "";
                // Episodes with an empty id, or one with characters outside letters, digits, '_'
                // and '-', are dropped, since the id goes straight into the stream URL.
                if (id.length() == 0 || !isValidId(id)) continue;
                
                // A missing or unparseable season or episode number defaults to 0.
                int season = 0;
                String seasonStr = fields.get("season");
                if (seasonStr != null) {
                    Integer tmp = IntUtils.toIntOrNull(seasonStr);
                    if (tmp != null) season = tmp;
                }
                
                int episode_num = 0;
                String episodeStr = fields.get("episode_num");
                if (episodeStr != null) {
                    Integer tmp = IntUtils.toIntOrNull(episodeStr);
                    if(tmp != null) episode_num = tmp;
                }
                
                String real_name = fields.get("title");
                if (real_name == null) real_name = "";
                
                if (real_name.length() == 0) {
                    // Untitled episodes get a built name: title "Show", season 2, episode 5 gives
                    // "Show S2E5".
                    real_name = title + " S" + season + "E" + episode_num;
                }
                
                String containerExtension = fields.get("container_extension");
                if (containerExtension == null) containerExtension = "";
                // An empty or invalid extension falls back to mp4, so "mkv" stays but "m.kv"
                // becomes "mp4".
                if (containerExtension.length() <= 0 || !isValidId(containerExtension)) containerExtension = "mp4";
                
                String url = buildVodUrl("series", id, containerExtension);
                episodes.add(new Episode(ItemType.EPISODE, real_name, url, null, null, title, season, episode_num, id, null, null,
                        0L, 3608));
            }
            json.endArray();
        }
        /**
         * Flattens one JSON object into key and text pairs: booleans become "1" or "0", tokens in
         * other cases are skipped, and a repeated key keeps its last value.
         */
        public static HashMap<String, String> readObject(JsonTokenReader json) throws JsonParseException {
            HashMap<String, String> fields = new HashMap<>();
            json.beginObject();
            while (json.hasNext()) {
                
                String key = json.nextName();
                switch (XtreamApiSwitchMap.$SwitchMap$unnamed$ItemType[EnumOrdinals.ordinal(json.peek())]) {
                    case 3:
                    case 4:
                        fields.put(key, json.nextString());
                        break;
                    case 5:
                        fields.put(key, json.nextBoolean() ? "1" : "0");
                        break;
                    default:
                        json.skipValue();
                        break;
                }
            }
            json.endObject();
            return fields;
        }
        /**
         * Produces the placeholder that resolveStreamUrl expands: ("series", "42", "mkv") gives
         * "xtream:series/42.mkv".
         */
        public static String buildVodUrl(String encoded, String id, String containerExtension) {
            return "xtream:" + encoded + "/" + id + "." + containerExtension;
        }
        /** Builds the API url with the authorization */
        public static String buildApiUrl(PlaylistRequest credentials, String action, String params) {
            try {
                String base = normalizeBaseUrl(credentials.location);
                // Unlike stream URLs, these query values keep URLEncoder's '+' for spaces, which
                // form-encoded queries read as a space.
                String user = URLEncoder.encode(credentials.username, "UTF-8");
                String pass = URLEncoder.encode(credentials.password, "UTF-8");
                
                String auth = "username="+user+"&password="+pass;
                // A null action omits the parameter, and params is appended unchanged, so
                // "&vod_id=7" yields
                // ".../player_api.php?username=u&password=p&action=get_vod_info&vod_id=7".
                return base +
                "/player_api.php"+
                "?"+auth+
                (action == null ? "" : "&action="+action)+
                params;
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
            }
            /**
             * Letters and digits are judged by Character, so non-ASCII letters pass too; an empty
             * string also passes, so callers check length separately.
             */
            public static boolean isValidId(String id) {
                for (int i = 0; i < id.length(); i++) {
                    char c = id.charAt(i);
                    if (!Character.isLetterOrDigit(c) && c != '_' && c != '-') {
                        return false;
                    }
                }
                return true;
            }
            
            /**
             * Returns the first trimmed value that is non-empty, or "" if none: plot "  " and
             * description "Foo" give "Foo".
             */
            public static String firstNonEmpty(HashMap<String, String> fields, String... keys) {
                String value = null;
                for (String key : keys) {
                    String v = fields.get(key);
                    if (v != null) v = StringUtils.trim(v).toString();
                    
                    if (v == null || v.length() == 0) continue;
                    
                    value = v;
                    break;
                }
                return value == null ? "" : value;
            }
            
            /** Rethrows any throwable, checked or not, without declaring it. */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                // The cast to T is unchecked, so the original throwable is thrown unchanged; the
                // RuntimeException return type only lets callers write throw sneakyThrow(t).
                throw (T) thrown;
            }
        }
