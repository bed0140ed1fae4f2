/*
 * Gson target for one live-info item: its type, start and end strings, and a nested metadata
 * object with album title, track title and genre. Gson fills fields by their names, so renaming
 * one breaks the mapping. Keys missing from the JSON stay null, and so can the whole metadata
 * object.
 */
package giv.kr.jerusalemradio.vo.Tos_LiveInfo;

public class InfoDataVO {
    private String type;
    private String starts;
    private String ends;
    private Metadata metadata;

    public String getType() {
        return type;
    }

    public String getStarts() {
        return starts;
    }

    public String getEnds() {
        return ends;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * Static, so Gson can create it without an InfoDataVO instance.
     */
    public static class Metadata {
        private String album_title;
        private String track_title;
        private String genre;

        public String getAlbum_title() {
            return album_title;
        }

        public String getTrack_title() {
            return track_title;
        }

        public String getGenre() {
            return genre;
        }
    }
}
