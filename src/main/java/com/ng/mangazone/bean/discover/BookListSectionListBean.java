/*
 * Holds the top level of a book-list listing: a header image, a limit and a list of Book entries,
 * each with an id, title, text, image and a list of MangaItem covers. Book and MangaItem are
 * nested inner classes, so a MangaItem is bound to a Book, which is bound to the outer bean.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * 功能描述：漫单最外层列表
 */
public class BookListSectionListBean implements Serializable {
    private static final long serialVersionUID = 9163790012346040088L;
    /**
     * Null until set; setBooks stores the caller's list itself.
     */
    private List<Book> books;

    private String headImage;

    private int limit;

    public List<Book> getBooks() {
        return books;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getLimit() {
        return limit;
    }

    public void setBooks(List<Book> books) {
        this.books = books;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * No serialVersionUID is declared, so the JVM computes one from this class's members and any
     * change to them breaks reading earlier serialized Book data.
     */
    public class Book implements Serializable {
        private int id;
        private String title;
        private String content;
        private String imageUrl;
        private List<MangaItem> mangaItems;

        public String getContent() {
            return content;
        }


        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<MangaItem> getMangaItems() {
            return mangaItems;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMangaItems(List<MangaItem> mangaItems) {
            this.mangaItems = mangaItems;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Creating one takes a Book instance (book.new MangaItem()), and serializing it also
         * writes that Book and the outer bean through their enclosing-instance references.
         */
        public class MangaItem implements Serializable {
            private static final long serialVersionUID = 2613109862400721781L;
            private int mangaId;
            private String mangaCoverImageUrl;

            public int getMangaId() {
                return mangaId;
            }

            public String getMangaCoverImageUrl() {
                return mangaCoverImageUrl;
            }

            public void setMangaId(int mangaId) {
                this.mangaId = mangaId;
            }

            public void setMangaCoverImageUrl(String mangaCoverImageUrl) {
                this.mangaCoverImageUrl = mangaCoverImageUrl;
            }
        }
    }

}
