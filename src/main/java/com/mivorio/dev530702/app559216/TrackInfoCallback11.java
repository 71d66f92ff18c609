/*
 * Fills the activity's info fields once track info arrives, then shows dialog 2 in place of dialog
 * 3. Title and description always come from the item. Artist, album and year come from the result,
 * or become empty strings when it is null, and the comment is always cleared. infoDialogShown is
 * set just before access$5300 and the dialog is shown.
 */
package com.mivorio.dev530702.app559216;

final class TrackInfoCallback11 implements TrackInfoListener {

	private final Audio108788 activity;
    private final AudioItem item;

    TrackInfoCallback11(Audio108788 activity, AudioItem item) {
		this.activity = activity;
        this.item = item;
	}

	@Override
	public final void onInfoReady(TrackInfo result) {
        this.activity.removeDialog(3);
        Audio108788.access$5000(this.activity);

		this.activity.infoTitle = this.item.getTitle();
		if (result != null) {
			this.activity.infoArtist = result.getArtist();
			this.activity.infoAlbum = result.getAlbum();
			this.activity.infoYear = result.getYear();
		} else {
			this.activity.infoArtist = "";
			this.activity.infoAlbum = "";
			this.activity.infoYear = "";
		}
		this.activity.infoComment = "";
		this.activity.infoDescription = this.item.getDescription();
        Audio108788.access$4600(this.activity);
        this.activity.infoDialogShown = true;
        Audio108788.access$5300(this.activity);
        this.activity.showDialog(2);
	}
}
