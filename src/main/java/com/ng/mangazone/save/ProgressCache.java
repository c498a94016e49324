/*
 * Stores a section's read position by passing sectionId, isCartoon and position to
 * SectionReadCountTable.replaceSectionRead.
 */
package com.ng.mangazone.save;

import com.ng.mangazone.save.collect.SectionReadCountTable;

public class ProgressCache {
    public static void saveProgress(int sectionId, int isCartoon, int sectionReadPosition) {
        SectionReadCountTable.replaceSectionRead(sectionId, isCartoon, sectionReadPosition);
    }
}
