/*
 * Pairs one Album with the list of its AlbumPhoto entries in a single object.
 */
package ucux.entity.common.album;

import java.util.List;

public class AlbumComplex {
    public Album Album;

    public List<AlbumPhoto> Photos;
}
