package com.mivorio.dev530702.app559216;

/** A track-info task under each of the names the screens type their task fields with. */
interface BackgroundTask extends InfoLoadTask, InfoLoader, InfoTask, InfoFetchTask, TrackInfoTask, TrackInfoLoader, LoadTask {
}
