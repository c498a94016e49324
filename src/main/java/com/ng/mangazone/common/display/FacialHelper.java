/*
 * Loads text emoticons from an app asset into a FacialDataHolder, one entry per line.
 * addFacialEmojis fills a holder only while its groups are null. It builds a single group whose
 * title joins two string resources, and it takes the entries from readAssetLines.
 */
package com.ng.mangazone.common.display;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.read.FacialBean;
import com.ng.mangazone.common.view.FacialDataHolder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Facial/emoji data loading helper.
 * Loads text facials from assets into a FacialDataHolder.
 */
public class FacialHelper {

    /**
     * Adds facial emoji data to holder if not already present.
     *
     * @param holder existing data holder or null
     * @return the given holder, populated with emojis if it had no groups
     */
    public static FacialDataHolder addFacialEmojis(FacialDataHolder holder) {
        if (holder == null) return holder;
        // A holder that already has groups, even an empty list, is returned untouched, so repeated
        // calls read the asset only once.
        if (holder.getGroups() != null) return holder;

        ArrayList<FacialDataHolder.FacialGroup> groups = new ArrayList<>();
        ArrayList<FacialBean> facials = new ArrayList<>();
        // FacialGroup is an inner class, so it is created through the holder instance.
        FacialDataHolder.FacialGroup group = holder.new FacialGroup();
        String title = MyApplication.getInstance().getResources().getString(R.string.str_ic_yan_text)
                + MyApplication.getInstance().getResources().getString(R.string.str_yan_text);

        group.setTitle(title);
        groups.add(group);
        List<String> words = readAssetLines("PerformingWord");
        // Lines keep file order, and an empty line becomes an entry with an empty name.
        for (String word : words) {
            FacialBean bean = new FacialBean();
            bean.setName(word);
            facials.add(bean);
        }
        group.setFacials(facials);
        holder.setGroups(groups);

        return holder;
    }

    /**
     * Returns every line read before any exception, so a missing asset gives an empty list rather
     * than an error.
     */
    public static ArrayList<String> readAssetLines(String fileName) {
        ArrayList<String> lines = new ArrayList<>();
        try {
            InputStreamReader isr = new InputStreamReader(MyApplication.getInstance().getResources().getAssets().open(fileName));
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return lines;
    }
}
