/*
 * Robolectric tests drive the comment features against the local server that AppHost starts fresh
 * for each test: sending from a manga's detail, deleting, praising and replying, the reply
 * conversation screen, a chapter's comment screen and the chapter picker. Each test acts through
 * the views, then checks the server's "comments" rows through comment() or rows(), or checks what
 * the screen shows. The helpers typeWithEmoji and row are static so that other screens' tests can
 * reuse them.
 */
package com.ng.mangazone.activity.read;

import static com.ng.mangazone.activity.read.DetailActivityTest.openDetail;
import static com.ng.mangazone.fragment.favorites.FavoritesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ng.mangazone.AppHost;
import com.ng.mangazone.R;
import com.ng.mangazone.fragment.discover.DiscoverTest;
import com.ng.mangazone.adapter.read.HotCommentAdapter2;
import com.ng.mangazone.save.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments: on the detail (send with emoji, praise, reply), the reply dialog and a chapter's comments. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest {

    /**
     * The app and its server for the current test; start() replaces it before every test, and
     * stop() shuts it down after.
     */
    AppHost host;

    @Before
    public void start() throws Exception {
        // the app keeps its users in static fields, which outlive the previous test's server
        UserSession.clearUser();
        UserSession.clearAnonyUser();
        // Started only after both sessions are cleared, so the new server never meets a user left
        // over from an earlier test.
        host = AppHost.start();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** The server's comment with that text, or null. */
    JSONObject comment(String text) {
        // Scans every stored row on each call and returns the first match, so a repeated text
        // yields the earliest row; callers poll it inside waitFor until the row appears.
        for (Object o : rows(host, "comments")) {
            // Calling equals on the given text means a row without commentContent gives null here
            // and is skipped instead of throwing.
            if (text.equals(((JSONObject) o).getString("commentContent"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Types a text and picks the first emoji of the panel. */
    static void typeWithEmoji(Activity activity, String text) {
        EditText edit = activity.findViewById(R.id.et_send);
        edit.setText(text);
        // Moves the cursor to the end of the text, where the picked emoji then lands, as in the
        // expected "Great (^_^)".
        edit.setSelection(text.length());
        activity.findViewById(R.id.iv_facial).performClick();
        // The first child of the emoji panel is taken to be its grid; a different panel layout
        // would make this cast fail.
        GridView facials = (GridView) ((ViewGroup) activity.findViewById(R.id.fv_facial)).getChildAt(0);
        // Position 0 picks the first emoji; no row view is passed because only the position and id
        // reach the click listener.
        facials.performItemClick(null, 0, 0);
    }

    /** The list row that shows the text, the list moved on a row at a time until it shows it (its rows may come in late). */
    static View row(Activity activity, ListView list, String text) {
        // A one-element array, because the lambda can only capture locals that are effectively
        // final, yet it must hand the row back.
        View[] found = new View[1];
        assertTrue(text, AppHost.waitFor(() -> {
            // Only the rows attached at this moment are searched, and the loop stops at the first
            // one that shows the text.
            for (int i = 0; i < list.getChildCount() && found[0] == null; i++) {
                if (AppHost.findText(list.getChildAt(i), text) != null) {
                    found[0] = list.getChildAt(i);
                }
            }
            if (found[0] == null && list.getCount() > 0) {
                // Steps the first visible row on by one and wraps to the top through the modulo
                // (with 6 rows, position 5 becomes 0), so repeated polls cycle through the whole
                // list and reach rows that load late.
                list.setSelection((list.getFirstVisiblePosition() + 1) % list.getCount());
            }
            // True ends the wait; if the text never shows, the assertion fails with the text as
            // its message.
            return found[0] != null;
        }));
        return found[0];
    }

    @Test
    public void sendACommentWithAnEmojiFromTheDetail() throws Exception {
        Activity detail = openDetail(host, "Blade of Dawn");
        detail.findViewById(R.id.ll_comment).performClick();
        typeWithEmoji(detail, "Great ");
        assertEquals("Great (^_^)", ((EditText) detail.findViewById(R.id.et_send)).getText().toString());
        detail.findViewById(R.id.iv_send).performClick();
        assertTrue(AppHost.waitFor(() -> comment("Great (^_^)") != null));
        // The stored comment must belong to the manga that was opened, the same id 101 that the
        // other tests' rows use.
        assertEquals(101, comment("Great (^_^)").getIntValue("mangaId"));
        // the list reloads with the new comment
        ListView list = detail.findViewById(R.id.listview);
        // The list holds header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives the comment adapter whose items are checked.
        HotCommentAdapter2 comments = (HotCommentAdapter2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(AppHost.waitFor(() -> comments.getItems().stream().anyMatch(c -> "Great (^_^)".equals(c.getCommentContent()))));
    }

    /** Another reader's comment is not deleted: the server's refusal shows and the comment stays. */
    @Test
    public void anotherReadersCommentIsNotDeleted() throws Exception {
        // Signs in before the row is added, so a user exists who is not the comment's owner,
        // userId 501.
        AppHost.signIn();
        host.server.addRow("comments", JSONObject.parseObject("{commentId:7,mangaId:101,chapterId:0,topicId:0,userId:501,userName:'Kai',"
                + "commentContent:'Sparks everywhere.',commentTime:'2026-12-03 08:00:00',praise:[]}"));
        Activity detail = openDetail(host, "Blade of Dawn");
        ListView list = detail.findViewById(R.id.listview);
        // Starts the search further down the list; row() moves on from there.
        list.setSelection(4);
        row(detail, list, "Sparks everywhere.").findViewById(R.id.iv_delete_comment).performClick();
        // the dialog asks about the deletion
        assertEquals(detail.getString(R.string.delete_comment_confirm),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_info)).getText().toString());
        // The right button of the dialog confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right_btn).performClick();
        assertTrue(AppHost.waitFor(() -> "not your comment".equals(AppHost.toast())));
        // Both the server's row and the row on screen must still be there after the refusal.
        assertTrue(comment("Sparks everywhere.") != null && AppHost.findText(list, "Sparks everywhere.") != null);
    }

    @Test
    public void praiseAndReplyToAHotComment() throws Exception {
        Activity detail = openDetail(host, "Blade of Dawn");
        ListView list = detail.findViewById(R.id.listview);
        list.setSelection(4);
        View row = row(detail, list, "The forge scene is great.");
        row.findViewById(R.id.rl_comment_nice).performClick();
        // Praising adds exactly one entry to the comment's praise array on the server.
        assertTrue(AppHost.waitFor(() -> comment("The forge scene is great.").getJSONArray("praise").size() == 1));

        // a tap on the comment's text replies to it
        row.findViewById(R.id.text_view_expandable).performClick();
        // The hint names the author of the comment being replied to, which shows the reply target
        // is set.
        assertEquals("Reply:Reader", ((EditText) detail.findViewById(R.id.et_send)).getHint().toString());
        ((EditText) detail.findViewById(R.id.et_send)).setText("Agreed");
        detail.findViewById(R.id.iv_send).performClick();
        assertTrue(AppHost.waitFor(() -> comment("Agreed") != null));
        // The reply is stored under topicId 1, the id the conversation tests later open as
        // mangaCommentId.
        assertEquals(1, comment("Agreed").getIntValue("topicId"));
        // the reloaded list holds the reply, and the comment now opens its conversation
        HotCommentAdapter2 comments = (HotCommentAdapter2) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertTrue(AppHost.waitFor(() -> comments.getItems().stream().anyMatch(c -> "Agreed".equals(c.getCommentContent()))));
        // Searched again because the list reloaded, so the row view found earlier may no longer
        // show this comment.
        View look = row(detail, list, "The forge scene is great.").findViewById(R.id.tv_dialogue_look);
        assertEquals(View.VISIBLE, look.getVisibility());

        // "View all replies" opens the conversation: an empty reply is refused, a tapped row is replied to
        look.performClick();
        Activity dialog = host.next(detail, MangaCommentDialogActivity.class);
        ListView replies = dialog.findViewById(R.id.lv_comment);
        View reply = row(dialog, replies, "Agreed");
        host.show(dialog);
        // Counted before the empty send, so the final check shows that exactly one row was added
        // and the refused send stored nothing.
        int before = rows(host, "comments").size();
        // The box is still empty, so the send is refused with a toast.
        dialog.findViewById(R.id.iv_send).performClick();
        assertEquals(dialog.getString(R.string.str_send_post_content_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString());
        dialog.findViewById(R.id.et_send).performClick();
        // Tapping a reply row makes it the reply target before the text is typed.
        replies.performItemClick(reply, replies.getPositionForView(reply), 0);
        typeWithEmoji(dialog, "Same here ");
        dialog.findViewById(R.id.iv_send).performClick();
        assertTrue(AppHost.waitFor(() -> comment("Same here (^_^)") != null));
        assertEquals(1, comment("Same here (^_^)").getIntValue("topicId"));
        // Exactly one more row than before, which proves the empty send reached nothing.
        assertEquals(before + 1, rows(host, "comments").size());
    }

    /** In a conversation, a like that never reaches the server is taken back. */
    @Test
    public void aConversationTakesBackAFailedLike() throws Exception {
        DiscoverTest.main(host);
        // as a comment's "View all replies" opens it
        Activity dialog = host.open(new Intent(AppHost.context(), MangaCommentDialogActivity.class).putExtra("id", 101).putExtra("mangaCommentId", 1));
        ListView replies = dialog.findViewById(R.id.lv_comment);
        View comment = row(dialog, replies, "The forge scene is great.");
        // The server stops only after the row has been found, so the page is loaded but the like
        // request must fail.
        host.server.stop();
        // Baseline count, so any toast shown after the tap passes the wait.
        int toasts = ShadowToast.shownToastCount();
        comment.findViewById(R.id.rl_comment_nice).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowToast.shownToastCount() > toasts));
        // Searched again after the failure, in case the list redrew the row; its icon must be back
        // to the not-praised image.
        ImageView icon = row(dialog, replies, "The forge scene is great.").findViewById(R.id.iv_comment_nice);
        // Compares the resource the drawable was made from, not its pixels.
        assertEquals(R.mipmap.ic_details_no_praise, org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    /** A long conversation loads its next page when its list reaches the end. */
    @Test
    public void aConversationLoadsItsNextPageAtTheEnd() throws Exception {
        for (int i = 1; i <= 25; i++) {
            // Twenty-five replies to comment 1, ids 101 to 125; "Reply 25" is found only once
            // row() has scrolled far enough for the next page to load.
            host.server.addRow("comments", JSONObject.parseObject("{commentId:" + (100 + i) + ",mangaId:101,chapterId:0,topicId:1,"
                    + "userId:501,userName:'Kai',commentContent:'Reply " + i + "',commentTime:'2026-12-03 08:00:00',praise:[]}"));
        }
        DiscoverTest.main(host);
        Activity dialog = host.open(new Intent(AppHost.context(), MangaCommentDialogActivity.class).putExtra("id", 101).putExtra("mangaCommentId", 1));
        row(dialog, dialog.findViewById(R.id.lv_comment), "Reply 25");
    }

    @Test
    public void aChapterListsItsCommentsAndTakesANewOne() throws Exception {
        // A comment tied to chapter 10101, so its row shows a chapter link.
        host.server.addRow("comments", com.alibaba.fastjson.JSON.parseObject("{commentId:7,mangaId:101,chapterId:10101,topicId:0,"
                + "userId:501,userName:'Kai',commentContent:'That first page!',commentTime:'2026-12-04 08:00:00',praise:[]}"));
        Activity detail = openDetail(host, "Blade of Dawn");
        ListView list = detail.findViewById(R.id.listview);
        list.setSelection(4);
        // the comment's chapter link opens that chapter's comments
        row(detail, list, "That first page!").findViewById(R.id.tv_section_comment).performClick();
        Activity comments = host.next(detail, CommentMangaActivity.class);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(comments).contains("That first page!")));
        host.show(comments);
        typeWithEmoji(comments, "First ");
        comments.findViewById(R.id.iv_send).performClick();
        // The comment screen shows the new comment itself, before the server row is checked.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(comments).contains("First (^_^)")));
        // the list shows the new comment at once; the server may still be storing it
        assertTrue(AppHost.waitFor(() -> comment("First (^_^)") != null));
        // The comment is stored against the chapter whose comments were opened.
        assertEquals(10101, comment("First (^_^)").getIntValue("chapterId"));
    }

    @Test
    public void theReaderChapterListSortsAndReturnsTheChosenChapter() throws Exception {
        DiscoverTest.main(host);
        // as the reader opens it
        Intent intent = new Intent(AppHost.context(), MangaSectionActivity.class).putExtra("id", 101);
        Activity sections = host.open(intent);
        // newest first, then oldest first
        assertTrue(AppHost.waitFor(() -> AppHost.findText(sections.getWindow().getDecorView(), "Ch.4:Ashes") != null));
        host.show(sections);
        // Reversing the sort brings the oldest chapter, Ch.1, into view.
        sections.findViewById(R.id.iv_reverse_sort).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.findText(sections.getWindow().getDecorView(), "Ch.1:The Forge") != null));
        DetailActivityTest.tapText(sections.getWindow().getDecorView(), "Ch.1:The Forge");
        assertTrue(sections.isFinishing());
        // The tapped chapter's id comes back in the result; the default 0 would mean the extra was
        // missing.
        assertEquals(10101, org.robolectric.Shadows.shadowOf(sections).getResultIntent().getIntExtra("sectionId", 0));
    }
}
