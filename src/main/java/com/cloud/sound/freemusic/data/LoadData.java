/*
 * Supplies a fixed catalogue of music genres, each with a display name, a genre id and an artwork
 * URL. getListGenres builds a new list on every call, so a caller that changes its copy leaves
 * later calls unaffected.
 */
package com.cloud.sound.freemusic.data;

import com.cloud.sound.freemusic.modul.Genres;

import java.util.ArrayList;

public class LoadData {
    /**
     * The constructor does nothing, and an instance carries no fields.
     */
    public LoadData() {
    }

    /**
     * Returns 30 genres sorted alphabetically by display name, built entirely from literals with
     * no I/O.
     */
    public ArrayList<Genres> getListGenres() {
        ArrayList<Genres> listGenres = new ArrayList<>();
        // Arguments are the display name, the genre id, then the artwork URL. The id takes the
        // form "soundcloud:genres:<key>" and, unlike several names, contains no spaces or '&', so
        // it can sit in a query string as is. Every artwork URL ends in "-crop.jpg", the same
        // suffix the JSON parsers switch track artwork to.
        listGenres.add(new Genres("Alternative Rock", "soundcloud:genres:alternativerock", "https://i1.sndcdn.com/artworks-N9kIk1ODHs91-0-crop.jpg"));
        listGenres.add(new Genres("Ambient", "soundcloud:genres:ambient", "https://i1.sndcdn.com/artworks-000102883401-dj4tby-crop.jpg"));
        listGenres.add(new Genres("Classical", "soundcloud:genres:classical", "https://i1.sndcdn.com/artworks-000181566809-hdqoqo-crop.jpg"));
        listGenres.add(new Genres("Country", "soundcloud:genres:country", "https://i1.sndcdn.com/artworks-lvn2LuRxtpdv-0-crop.jpg"));
        // The key is the display name lower-cased with spaces, '&' and '-' dropped: "Dance & EDM"
        // gives "danceedm", and "R&B Soul" gives "rbsoul".
        listGenres.add(new Genres("Dance & EDM", "soundcloud:genres:danceedm", "https://i1.sndcdn.com/artworks-000226557119-mhnsby-crop.jpg"));
        // "Dancehall" comes after "Dance & EDM" because the space in the earlier name sorts before
        // 'h'.
        listGenres.add(new Genres("Dancehall", "soundcloud:genres:dancehall", "https://i1.sndcdn.com/artworks-000087255809-rw6t3u-crop.jpg"));
        listGenres.add(new Genres("Deep House", "soundcloud:genres:deephouse", "https://i1.sndcdn.com/artworks-000109094651-xo2umk-crop.jpg"));
        listGenres.add(new Genres("Disco", "soundcloud:genres:disco", "https://i1.sndcdn.com/artworks-000133715711-mjb42a-crop.jpg"));
        listGenres.add(new Genres("Drum & Bass", "soundcloud:genres:drumbass", "https://i1.sndcdn.com/artworks-000120149088-mb5uwy-crop.jpg"));
        listGenres.add(new Genres("Dubstep", "soundcloud:genres:dubstep", "https://i1.sndcdn.com/artworks-000235280255-5fyldq-crop.jpg"));
        listGenres.add(new Genres("Electronic", "soundcloud:genres:electronic", "https://i1.sndcdn.com/artworks-000237290206-150y3s-crop.jpg"));
        // Both '&' and '-' are removed, so "Folk & Singer-Songwriter" becomes
        // "folksingersongwriter".
        listGenres.add(new Genres("Folk & Singer-Songwriter", "soundcloud:genres:folksingersongwriter", "https://i1.sndcdn.com/artworks-2TAiHA5ndiuq-0-crop.jpg"));
        listGenres.add(new Genres("Hip-hop & Rap", "soundcloud:genres:hiphoprap", "https://i1.sndcdn.com/artworks-W684oP7dZvgG-0-crop.jpg"));
        listGenres.add(new Genres("House", "soundcloud:genres:house", "https://i1.sndcdn.com/artworks-000186905340-xin8sf-crop.jpg"));
        listGenres.add(new Genres("Indie", "soundcloud:genres:indie", "https://i1.sndcdn.com/artworks-000171432996-7spwh0-crop.jpg"));
        listGenres.add(new Genres("Jazz & Blues", "soundcloud:genres:jazzblues", "https://i1.sndcdn.com/artworks-000066737471-0wb1kk-crop.jpg"));
        listGenres.add(new Genres("Latin", "soundcloud:genres:latin", "https://i1.sndcdn.com/artworks-000203619008-9xvrhm-crop.jpg"));
        listGenres.add(new Genres("Metal", "soundcloud:genres:metal", "https://i1.sndcdn.com/artworks-000089409858-h698n9-crop.jpg"));
        listGenres.add(new Genres("Piano", "soundcloud:genres:piano", "https://i1.sndcdn.com/artworks-000034098102-22kzge-crop.jpg"));
        listGenres.add(new Genres("Pop", "soundcloud:genres:pop", "https://i1.sndcdn.com/artworks-000218782475-ib0fwz-crop.jpg"));
        listGenres.add(new Genres("R&B Soul", "soundcloud:genres:rbsoul", "https://i1.sndcdn.com/artworks-000221463229-mblk3v-crop.jpg"));
        listGenres.add(new Genres("Reggae", "soundcloud:genres:reggae", "https://i1.sndcdn.com/artworks-000033695413-9mta5p-crop.jpg"));
        listGenres.add(new Genres("Reggaeton", "soundcloud:genres:reggaeton", "https://i1.sndcdn.com/artworks-000210506474-poc1nr-crop.jpg"));
        listGenres.add(new Genres("Rock", "soundcloud:genres:rock", "https://i1.sndcdn.com/artworks-HolwmUcTjjTW-0-crop.jpg"));
        listGenres.add(new Genres("Soundtrack", "soundcloud:genres:soundtrack", "https://i1.sndcdn.com/artworks-000182859490-c5j0jj-crop.jpg"));
        listGenres.add(new Genres("Techno", "soundcloud:genres:techno", "https://i1.sndcdn.com/artworks-000236551465-n99pxw-crop.jpg"));
        listGenres.add(new Genres("Trance", "soundcloud:genres:trance", "https://i1.sndcdn.com/artworks-000197471695-uq9pc3-crop.jpg"));
        listGenres.add(new Genres("Trap", "soundcloud:genres:trap", "https://i1.sndcdn.com/artworks-000097669324-m0f54p-crop.jpg"));
        listGenres.add(new Genres("Triphop", "soundcloud:genres:triphop", "https://i1.sndcdn.com/artworks-000234644461-8nsc3t-crop.jpg"));
        // Insert new genres by name so that the alphabetical order still holds.
        listGenres.add(new Genres("World", "soundcloud:genres:world", "https://i1.sndcdn.com/artworks-000207333086-jqbfui-crop.jpg"));
        return listGenres;
    }
}
