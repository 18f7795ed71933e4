/*
 * Lays out a string with one texture region per character, looked up in a map built from a key
 * string, and draws each region through the shared Renderer using this node's params. layout moves
 * params.posX along the string and restores it at the end, so the node's stored position is
 * unchanged afterwards. The alignment decides whether posX marks the left edge, the centre or the
 * right edge of the text.
 */
package com.solbelor.glengine3d.text;

import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.log.Logger2;

import java.util.HashMap;

/**
 * Draws a string with one TextureRegion per character. When you create a TextNode, the i-th
 * TextureRegion is used for the i-th character of the map string.
 */
public class TextNode extends Node {
    private static final int LEFT = 1;
    private static final int CENTER = 2;
    private static final int RIGHT = 3;

    private String text;

    /**
     * Shared by all nodes; when set, the centring shift in layout is scaled.
     */
    public static boolean useScale = false;

    private HashMap<Character, TextureRegion> glyphMap;
    private int alignment;

    public TextNode(TextureRegion[] textureRegions, String map) {
        // Each character needs exactly one region. A character repeated in map keeps the region
        // given last, because later puts replace earlier ones.
        if (textureRegions.length != map.length()) {
            throw new IllegalArgumentException("argument error!");
        }
        glyphMap = new HashMap<Character, TextureRegion>();
        for (int index = 0; index < map.length(); index++) {
            glyphMap.put(Character.valueOf(map.charAt(index)), textureRegions[index]);
        }
        setAlignment(LEFT);
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setText(String aText){
        this.text = aText;
    }

    public String getText()
    {
        return text;
    }

    @Override
    protected void layout() {
        if (text == null) {
            return;
        }
        final int textLenght = text.length();
        float tempX = this.params.posX;
        // Any alignment other than the three constants matches no case, so nothing is drawn.
        switch (alignment) {
            case LEFT:
                for (int i = 0; i < textLenght; i++) {
                    Character key = text.charAt(i);
                    TextureRegion textureRegion = glyphMap.get(key);
                    if (textureRegion == null) {
                        Logger2.log(text + ":" + key);
                        continue;
                    }
                    // A flipped region uses its height as its horizontal size. Adding half the
                    // scaled width before drawing and half after gives the Renderer each glyph's
                    // centre: width 20 at scale 1 draws at posX + 10 and leaves posX at start +
                    // 20.
                    float w = textureRegion.isFlipped() ? textureRegion.getRegionHeight() : textureRegion.getRegionWidth();
                    w = w * getScale() / 2.0f;
                    this.params.posX += w;
                    Renderer.getInstance().draw(textureRegion, this.params);
                    this.params.posX += w;
                }
                break;
            case CENTER:
                float width = 0;
                for (int i = 0; i < textLenght; i++) {
                    Character key = text.charAt(i);
                    TextureRegion textureRegion = glyphMap.get(key);
                    if (textureRegion == null) {
                        Logger2.log(text + ":" + key);
                        continue;
                    }
                    width += textureRegion.isFlipped() ? textureRegion.getRegionHeight() : textureRegion.getRegionWidth();
                }
                // Shifts left by half the unscaled total, scaled only when useScale is set: a
                // total of 100 moves posX back by 50.
                this.params.posX -= ((useScale == true ? getScale() : 1f) * width) / 2.0f;
                for (int i = 0; i < textLenght; i++) {
                    Character key = text.charAt(i);
                    TextureRegion textureRegion = glyphMap.get(key);
                    if (textureRegion == null) {
                        continue;
                    }
                    float w = textureRegion.isFlipped() ? textureRegion.getRegionHeight() : textureRegion.getRegionWidth();
                    w = w * getScale() / 2.0f;
                    this.params.posX += w;
                    Renderer.getInstance().draw(textureRegion, this.params);
                    this.params.posX += w;
                }
                break;
            case RIGHT:
                float w = 0.0f;
                // Walks from the last character back, moving left, so the starting posX is the
                // right edge of the text.
                for (int i = textLenght - 1; i >= 0; i--) {
                    Character key = text.charAt(i);
                    TextureRegion textureRegion = glyphMap.get(key);
                    if (textureRegion == null) {
                        continue;
                    }
                    w = textureRegion.isFlipped() ? textureRegion.getRegionHeight() : textureRegion.getRegionWidth();
                    w = w * getScale() / 2.0f;
                    this.params.posX -= w;
                    Renderer.getInstance().draw(textureRegion, this.params);
                    this.params.posX -= w;
                }
                break;
        }
        this.params.posX = tempX;
    }
}
