// Stand-in for the ExoPlayer kernel of the video player library: an empty marker class that
// PlayerFactory.setPlayManager is given as the kernel choice.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
