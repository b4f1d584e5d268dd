package ucux.entity.common.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

/** The server's answer to a photo upload: the album the photos went into, with the photos. */
public class AlbumComplexJsonTest {

    @Test
    public void theAnswersAlbumKeepsItsIdAndName() {
        AlbumComplex answer = JSON.parseObject(
                "{\"Album\":{\"AlbumID\":7,\"Name\":\"Trip\"},\"Photos\":[]}", AlbumComplex.class);

        Object album = answer.Album;
        assertTrue(album instanceof Album);
        assertEquals(7, ((Album) album).AlbumID);
        assertEquals("Trip", ((Album) album).Name);
    }
}
