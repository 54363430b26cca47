// Stand-in for SwingX 0.8's HighlighterPipeline (removed from SwingX, and 0.8 is served by no
// registry): in 0.9.1 a CompoundHighlighter applies a list of highlighters in order.
package org.jdesktop.swingx.decorator;

public class HighlighterPipeline extends CompoundHighlighter {

	public HighlighterPipeline(Highlighter[] highlighters) {
		super(highlighters);
	}
}
