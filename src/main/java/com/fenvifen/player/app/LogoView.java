/*
 * Draws an animated logo whose every element is a function of the public progress field. onDraw
 * maps progress into a time window for each element with progress(start, end), eases the result,
 * and draws fixed paths from a 204 by 112 design space scaled into the view. The shapes are built
 * once in field initializers and the instance initializer, and the two PathMeasures let drawTrail
 * stroke a growing prefix of the arc and the line. The paints are shared and get a new shader,
 * alpha and width before each draw, so the order of steps inside onDraw matters. Nothing in this
 * class writes progress; it is only read.
 */
package com.fenvifen.player.app;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

import unnamed.ArrayUtils;

public final class LogoView extends View{
	/**
	 * Design-space size that onDraw fits into the view when it computes its scale.
	 */
	private static final float BASE_WIDTH = 204f;
	private static final float BASE_HEIGHT = 112f;
	/**
	 * Runs vertically from y 14 to y 92 in design units. MIRROR reflects the colours past y 92, so
	 * the letters at y 100 to 114 get a reversed band rather than a clamped one.
	 */
	public final LinearGradient logoGradient = new LinearGradient(0f, 14f, 0f, 92f,
		new int[]{0xFFFFF3C9, 0xFFE8B54A, 0xFFC99434, 0xFF8F611C},
		new float[]{0f, .45f, .72f, 1f}, Shader.TileMode.MIRROR);
	public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * A band about 52 units wide that is transparent, then white, then transparent. onDraw slides
	 * it sideways with shimmerMatrix, and CLAMP keeps it transparent outside the band.
	 */
	public final LinearGradient shimmerGradient = new LinearGradient(-26f, 0f,
		26f, 14f,
		new int[]{0x00FFFFFF, 0xCCFFFFFF, 0x00FFFFFF}, null,
		Shader.TileMode.CLAMP);
	public final Matrix shimmerMatrix = new Matrix();
	/**
	 * Closed outline from x,y pairs in design units; polyline joins the last point back to the
	 * first.
	 */
	public final Path bodyPath = polyline(8, 18, 24, 18, 24, 43, 56, 43, 56, 18, 72, 18, 72, 82,
		56, 82, 56, 57, 24, 57, 24, 82, 8, 82);
	public final Path screenPath = polyline(86, 40, 101, 40, 101, 82, 86, 82);
	public final Path diamondPath = new Path();
	public final Path playPath = polyline(144, 39, 166, 50, 144, 61);
	public final Path arcPath = new Path();
	public final Path linePath = new Path();
	public final PathMeasure arcMeasure;
	public final PathMeasure lineMeasure;
	/**
	 * Reused buffer for drawTrail, so no Path is allocated on each frame.
	 */
	public final Path segmentPath = new Path();
	/**
	 * Six stroked paths laid along y 100 to 114. onDraw reveals them one after another in list
	 * order.
	 */
	public final List<Path> letterPaths = ArrayUtils.listOf(
		new Path() {{
			moveTo(47f, 114f);
			lineTo(47f, 100f);
			lineTo(53.5f, 100f);
			cubicTo(60f, 100f, 60f, 108f, 53.5f, 108f);
			lineTo(47f, 108f);
		}},
		new Path() {{
			moveTo(66f, 100f);
			lineTo(66f, 114f);
			lineTo(76f, 114f);
		}},
		new Path() {{
			moveTo(84f, 114f);
			lineTo(91f, 100f);
			lineTo(98f, 114f);
			moveTo(86.8f, 108.4f);
			lineTo(95.2f, 108.4f);
		}},
		new Path() {{
			moveTo(106f, 100f);
			lineTo(113f, 107f);
			lineTo(120f, 100f);
			moveTo(113f, 107f);
			lineTo(113f, 114f);
		}},
		new Path() {{
			moveTo(138f, 100f);
			lineTo(128f, 100f);
			lineTo(128f, 114f);
			lineTo(138f, 114f);
			moveTo(128f, 107f);
			lineTo(136f, 107f);
		}},
		new Path() {{
			moveTo(146f, 114f);
			lineTo(146f, 100f);
			lineTo(152.5f, 100f);
			cubicTo(159f, 100f, 159f, 108f, 152.5f, 108f);
			lineTo(146f, 108f);
			moveTo(152f, 108f);
			lineTo(157f, 114f);
		}});
	/**
	 * Position on the animation timeline, from 0 up to 2700, where the last stage ends. A frame
	 * depends only on this value and sparkleEnabled.
	 */
	public float progress;
	public boolean sparkleEnabled = true;
	public ValueAnimator animator;
	{
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		diamondPath.moveTo(93.5f, 13f);
		diamondPath.lineTo(104f, 23.5f);
		diamondPath.lineTo(93.5f, 34f);
		diamondPath.lineTo(83f, 23.5f);
		diamondPath.close();
		// Starts at the top (-90 degrees) and sweeps clockwise to just short of a full circle. The
		// measure then traces it from the top.
		arcPath.addArc(125f, 23f, 179f, 77f, -90f, 359.9f);
		linePath.moveTo(171f, 69f);
		linePath.lineTo(190f, 86f);
		// Measures are taken only after the paths are complete
		arcMeasure = new PathMeasure(arcPath, false);
		lineMeasure = new PathMeasure(linePath, false);
	}

	public LogoView(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh){
		// Centred glow whose radius is half the larger side. Math.max(h, 1) keeps the radius
		// positive for a zero-sized view: with w = 0 and h = 0 the radius is 0.5.
		backgroundPaint.setShader(new RadialGradient(w / 2f, h / 2f, Math.max(w,
			Math.max(h, 1)) * .5f, 0x55A2761F,
			0x000A0A0B, Shader.TileMode.CLAMP));
	}

	@Override
	public void onDetachedFromWindow(){
		// Listeners are removed before cancel so that the cancel and end callbacks no longer reach
		// them.
		if(animator != null)
			animator.removeAllListeners();
		if(animator != null)
			animator.cancel();
		super.onDetachedFromWindow();
	}

	@Override
	public void onDraw(Canvas canvas){
		// The background fades in over the window 0 to 1400.
		backgroundPaint.setAlpha((int)(255 * progress(0f, 1400f)));
		canvas.drawRect(0f, 0f, getWidth(), getHeight(), backgroundPaint);
		// Fits 62% of the width and 50% of the height, then grows from 0.9 to 1.0 over the window
		// 0 to 3000. For a 1080 by 1920 view, min(3.28, 8.57) gives 3.28, and that is 2.95 at the
		// start.
		float scale = Math.min(getWidth() * .62f / BASE_WIDTH, getHeight() * .5f
			/ BASE_HEIGHT) * (.9f + easeOutCubic(progress(0f, 3000f)) * .1f);
		canvas.save();
		// Moves the design point (102, 65) to the centre of the view.
		canvas.translate(getWidth() / 2f, getHeight() / 2f);
		canvas.scale(scale, scale);
		canvas.translate(-BASE_WIDTH / 2f, -65f);
		// Sets the logo gradient again on every frame because the shimmer stage below swaps both
		// paints to shimmerGradient.
		fillPaint.setShader(logoGradient);
		strokePaint.setShader(logoGradient);
		// The arc grows over 100 to 950 and the line over 900 to 1150, so the line starts just
		// before the arc is finished.
		float arcProgress = easeOutCubic(progress(100f, 950f));
		drawTrail(canvas, arcMeasure, arcProgress, 14f);
		float lineProgress = easeOutCubic(progress(900f, 1150f));
		drawTrail(canvas, lineMeasure, lineProgress, 13f);
		drawFadingPath(canvas, bodyPath, progress(350f, 900f));
		drawFadingPath(canvas, screenPath, progress(520f, 1070f));
		// The diamond drops in from 34 units above with overshoot and reaches full alpha one third
		// of the way through its window.
		float p = progress(950f, 1450f);
		if(p > 0f){
			canvas.save();
			canvas.translate(0f, -34f * (1f - overshoot(p)));
			fillPaint.setAlpha((int)(255 * Math.min(1f, p * 3f)));
			canvas.drawPath(diamondPath, fillPaint);
			canvas.restore();
		}
		p = progress(1200f, 1620f);
		// Pivot for the play triangle's scale and centre of the expanding ring.
		float rimX = 152f;
		float rimY = 50f;
		if(p > 0f){
			canvas.save();
			canvas.scale(overshoot(p), overshoot(p), rimX, rimY);
			fillPaint.setAlpha(255);
			canvas.drawPath(playPath, fillPaint);
			canvas.restore();
			// p is reused here. The ring's radius grows from 34 to 80 while its stroke thins from
			// 2.5 to 0 and it fades. It is drawn only strictly inside its window.
			p = progress(1350f, 2100f);
			if(p > 0f && p < 1f){
				strokePaint.setStrokeWidth((1f - p) * 2.5f);
				strokePaint.setAlpha((int)(200 * (1f - p)));
				canvas.drawCircle(rimX, rimY, 34f + 46f * easeOutCubic(p), strokePaint);
			}
		}
		// Twelve dots around the diamond centre (93.5, 23.5), 30 degrees apart and offset by 0.3
		// radians. Even dots travel out to 46 units and odd dots to 34 units, and both start at 12
		// units. The dots shrink and fade as p nears 1.
		if(sparkleEnabled && (p = progress(1380f, 2000f)) > 0f && p < 1f){
			fillPaint.setAlpha((int)(255 * (1f - p)));
			for(int i = 0; i < 12; i++){
				float angle = i * 6.2832f / 12f + .3f;
				float distance = 12f + easeOutCubic(p) * (i % 2 == 0 ? 34f : 22f);
				canvas.drawCircle(93.5f + (float)Math.cos(angle) * distance, 23.5f
					+ (float)Math.sin(angle) * distance, .4f + 1.8f * (1f - p), fillPaint);
			}
		}
		// Each letter starts 80 after the one before, so the sixth runs from 1900 to 2250. A
		// letter rises 10 units as it fades in. Here p is 0 exactly before its window starts.
		int index = 0;
		for(Path path : letterPaths){
			float start = 1500f + index++ * 80f;
			if((p = easeOutCubic(progress(start, start + 350f))) != 0f){
				canvas.save();
				canvas.translate(0f, 10f * (1f - p));
				strokePaint.setStrokeWidth(3f);
				strokePaint.setAlpha((int)(255 * p));
				canvas.drawPath(path, strokePaint);
				canvas.restore();
			}
		}
		// Two faint rules grow outward from x 36 and x 168, up to 26 units each.
		if((p = easeOutCubic(progress(1950f, 2450f))) > 0f){
			strokePaint.setStrokeWidth(1.2f);
			strokePaint.setAlpha(128);
			canvas.drawLine(36f, 107f, 36f - 26f * p, 107f, strokePaint);
			canvas.drawLine(168f, 107f, 168f + 26f * p, 107f, strokePaint);
		}
		// The band's offset moves from -30 to 240 across the logo. Every shape is drawn again in
		// its final place with full alpha, because earlier stages left the paints at lower alpha.
		if((p = progress(1900f, 2700f)) > 0f && p < 1f){
			shimmerMatrix.setTranslate(p * 270f - 30f, 0f);
			shimmerGradient.setLocalMatrix(shimmerMatrix);
			fillPaint.setShader(shimmerGradient);
			strokePaint.setShader(shimmerGradient);
			fillPaint.setAlpha(255);
			strokePaint.setAlpha(255);
			canvas.drawPath(bodyPath, fillPaint);
			canvas.drawPath(screenPath, fillPaint);
			canvas.drawPath(diamondPath, fillPaint);
			canvas.drawPath(playPath, fillPaint);
			strokePaint.setStrokeWidth(14f);
			canvas.drawPath(arcPath, strokePaint);
			strokePaint.setStrokeWidth(13f);
			canvas.drawPath(linePath, strokePaint);
			strokePaint.setStrokeWidth(3f);
			for(Path path : letterPaths)
				canvas.drawPath(path, strokePaint);
		}
		canvas.restore();
	}

	// Position of the current time between start and end, clamped to [0, 1]
	public float progress(float start, float end){
		// Example: with progress 700 and the window 350 to 900, the result is 350 / 550 = 0.636.
		// Every caller passes end greater than start.
		float result = (progress - start) / (end - start);
		if(result < 0f)
			return 0f;
		if(result > 1f)
			return 1f;
		return result;
	}

	/**
	 * Rises 26 units and fades in as p goes from 0 to 1, both eased. It returns early while the
	 * path would be invisible.
	 */
	public void drawFadingPath(Canvas canvas, Path path, float p){
		if(p <= 0f)
			return;
		canvas.save();
		canvas.translate(0f, 26f * (1f - easeOutCubic(p)));
		fillPaint.setAlpha((int)(255 * easeOutCubic(p)));
		canvas.drawPath(path, fillPaint);
		canvas.restore();
	}

	// Draws the first part of the path with two faint wider strokes as a glow
	public void drawTrail(Canvas canvas, PathMeasure measure, float fraction, float width){
		if(fraction <= 0f)
			return;
		// getSegment appends to its destination, so without rewind the earlier frames' segments
		// would pile up.
		segmentPath.rewind();
		measure.getSegment(0f, measure.getLength() * fraction, segmentPath, true);
		// Three passes: width + 12 at alpha 26, then width + 5 at alpha 40, then the full stroke.
		strokePaint.setStrokeWidth(width + 12f);
		strokePaint.setAlpha(26);
		canvas.drawPath(segmentPath, strokePaint);
		strokePaint.setStrokeWidth(width + 5f);
		strokePaint.setAlpha(40);
		canvas.drawPath(segmentPath, strokePaint);
		strokePaint.setStrokeWidth(width);
		strokePaint.setAlpha(255);
		canvas.drawPath(segmentPath, strokePaint);
	}

	// Eases from 0 to 1, passing beyond 1 before settling
	private static float overshoot(float p){
		// Example: p = 0 gives 0, p = 0.5 gives q = -0.5 and (0.5)(0.25) + 1 = 1.125, and p = 1
		// gives 1.
		float q = p - 1f;
		return (q * 3f + 2f) * (q * q) + 1f;
	}

	/**
	 * Fast at first, then slowing: 0 gives 0, 0.5 gives 0.875 and 1 gives 1.
	 */
	public static float easeOutCubic(float p){
		return 1f - (1f - p) * (1f - p) * (1f - p);
	}

	/**
	 * Takes x,y pairs, so it needs an even count of at least two values, or indexing runs past the
	 * array.
	 */
	public static Path polyline(int... points){
		Path path = new Path();
		path.moveTo(points[0], points[1]);
		for(int i = 2; i < points.length; i += 2)
			path.lineTo(points[i], points[i + 1]);
		path.close();
		return path;
	}
}
