/*
 * Lazily created singleton: the nested holder class builds the single instance when getInstance
 * first loads it.
 */
package org.geometerplus.android.fbreader;

public class BookLibrary {
    public static BookLibrary getInstance() {
        return SingletonHolder.instance;
    }

    private BookLibrary(){

    }


    private static class SingletonHolder{
        private static BookLibrary instance = new BookLibrary();
    }
}
