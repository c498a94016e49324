/*
 * Sorts a list of collection entries in place by one of three keys: the manga's last update time,
 * the manga name, or the collect info's own last update time. Each method does nothing for a null
 * or empty list. Otherwise it calls Collections.sort with a raw comparator that casts both
 * arguments to ChangedCollectEntity. Entries that have the key come first, in key order, and
 * entries missing the entry, its collect info or the key come after them. Because Collections.sort
 * is stable, those incomplete entries keep their original relative order.
 */
package com.ng.mangazone.entity.collect;

import com.ng.mangazone.entity.read.ChangedCollectEntity;

import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CollectSorter {
    /**
     * 按最近更新时间排序
     *
     */
    public static void sortByMangaLastUpdate(List<ChangedCollectEntity> myDownload) {
        // The sort changes the caller's list directly; no copy is made and nothing is returned.
        if (myDownload != null && myDownload.size() > 0) {
            Collections.sort(myDownload, new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    ChangedCollectEntity bean1 = (ChangedCollectEntity) obj1;
                    ChangedCollectEntity bean2 = (ChangedCollectEntity) obj2;
                    return compareMangaLastUpdate(bean1, bean2);
                }

                public int compareMangaLastUpdate(ChangedCollectEntity bean1, ChangedCollectEntity bean2) {
                    if(bean1 != null && bean2 != null && bean1.getMangaCollectInfo() != null && bean2.getMangaCollectInfo() != null
                            && bean2.getMangaCollectInfo().getMangaLastUpdatetime() != null && bean1.getMangaCollectInfo().getMangaLastUpdatetime() != null){
                        // The arguments are swapped so larger values come first. If bean1's time
                        // compares later than bean2's, the result is negative and bean1 is placed
                        // ahead, giving newest first.
                        return bean2.getMangaCollectInfo().getMangaLastUpdatetime().compareTo(bean1.getMangaCollectInfo().getMangaLastUpdatetime());
                    }else{
                        // Entries with missing data are ranked after complete ones and count as
                        // equal to each other.
                        boolean has1 = bean1 != null && bean1.getMangaCollectInfo() != null && bean1.getMangaCollectInfo().getMangaLastUpdatetime() != null;
                        boolean has2 = bean2 != null && bean2.getMangaCollectInfo() != null && bean2.getMangaCollectInfo().getMangaLastUpdatetime() != null;
                        // Worked case: bean1 has a time and bean2 has none, so has1 is true and
                        // has2 is false, and the result -1 puts bean1 ahead of bean2.
                        return has1 == has2 ? 0 : (has1 ? -1 : 1);
                    }
                }
            });
        }
    }

    /**
     * 按漫画名称排序
     *
     */
    public static void sortByMangaName(List<ChangedCollectEntity> myDownload) {
        if (myDownload != null && myDownload.size() > 0) {
            Collections.sort(myDownload, new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    ChangedCollectEntity bean1 = (ChangedCollectEntity) obj1;
                    ChangedCollectEntity bean2 = (ChangedCollectEntity) obj2;
                    return compareMangaName(bean1, bean2);
                }

                public int compareMangaName(ChangedCollectEntity bean1, ChangedCollectEntity bean2) {
                    if(bean1 != null && bean2 != null && bean1.getMangaCollectInfo() != null && bean2.getMangaCollectInfo() != null
                            && bean2.getMangaCollectInfo().getMangaName() != null && bean1.getMangaCollectInfo().getMangaName() != null){
                        // An English Collator is obtained on each comparison and names are
                        // compared in ascending order. Case and accent differences are therefore
                        // weighed by collation rules rather than by raw char codes.
                        return Collator.getInstance(Locale.ENGLISH).compare(bean1.getMangaCollectInfo().getMangaName(), bean2.getMangaCollectInfo().getMangaName());

                    }else{
                        boolean has1 = bean1 != null && bean1.getMangaCollectInfo() != null && bean1.getMangaCollectInfo().getMangaName() != null;
                        boolean has2 = bean2 != null && bean2.getMangaCollectInfo() != null && bean2.getMangaCollectInfo().getMangaName() != null;
                        // Same fallback as the time sorts: has1 false and has2 true gives 1, which
                        // moves bean1 after bean2.
                        return has1 == has2 ? 0 : (has1 ? -1 : 1);
                    }
                }
            });

        }
    }

    /**
     * 按收藏信息的最后更新时间排序
     *
     */
    public static void sortByLastUpdate(List<ChangedCollectEntity> myDownload) {
        if (myDownload != null && myDownload.size() > 0) {
            Collections.sort(myDownload, new Comparator() {
                @Override
                public int compare(Object obj1, Object obj2) {
                    ChangedCollectEntity bean1 = (ChangedCollectEntity) obj1;
                    ChangedCollectEntity bean2 = (ChangedCollectEntity) obj2;
                    return compareLastUpdate(bean1, bean2);
                }

                public int compareLastUpdate(ChangedCollectEntity bean1, ChangedCollectEntity bean2) {
                    if(bean1 != null && bean2 != null && bean1.getMangaCollectInfo() != null && bean2.getMangaCollectInfo() != null
                            && bean2.getMangaCollectInfo().getLastUpdatetime() != null && bean1.getMangaCollectInfo().getLastUpdatetime() != null){
                        // Uses the collect info's getLastUpdatetime rather than the manga's
                        // getMangaLastUpdatetime. It is again newest first, because bean2 is
                        // compared against bean1.
                        return bean2.getMangaCollectInfo().getLastUpdatetime().compareTo(bean1.getMangaCollectInfo().getLastUpdatetime());
                    }else{
                        boolean has1 = bean1 != null && bean1.getMangaCollectInfo() != null && bean1.getMangaCollectInfo().getLastUpdatetime() != null;
                        boolean has2 = bean2 != null && bean2.getMangaCollectInfo() != null && bean2.getMangaCollectInfo().getLastUpdatetime() != null;
                        return has1 == has2 ? 0 : (has1 ? -1 : 1);
                    }
                }
            });

        }
    }

}
