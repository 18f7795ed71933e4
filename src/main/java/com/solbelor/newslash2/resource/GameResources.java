/*
 * Loads and releases the game's textures, texture atlases and sounds in phases, and serves atlas
 * regions by name. A loading phase (prepareLoading, then unloadLoading) is followed by the main
 * load in loadGame. The second menu, third menu and wiki atlases are loaded and unloaded
 * separately, each pairing Texture objects with JSON atlas files through TextureManager. The
 * resulting name-to-region maps are shared state read by findTexture, which searches the main map
 * and then whichever optional maps are non-null, so an unloaded phase simply drops out of lookups.
 */
package com.solbelor.newslash2.resource;

import android.content.Context;
import android.content.res.Resources;

import com.solbelor.glengine3d.core.sound.Music;
import com.solbelor.glengine3d.core.sound.Sound;
import com.solbelor.glengine3d.core.sound.SoundManager;
import com.solbelor.glengine3d.text.TextBoard;
import com.solbelor.glengine3d.texture.Texture;
import com.solbelor.glengine3d.texture.TextureManager;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.log.Logger2;
import com.solbelor.newslash2.R;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.model.RoleData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class GameResources {
    public TextBoard renderTarget;

    public HashMap<String, TextureRegion> loadingTextures;
    private Texture loadingTexture;
    private HashMap<String, TextureRegion> mainTextures;

    public HashMap<String, TextureRegion> secondMenuTextures;
    private Texture[] secondMenuImages;

    public HashMap<String, TextureRegion> thirdMenuTextures;
    private Texture[] thirdMenuImages;

    public Context context;

    private Texture[] wikiImages;
    private HashMap<String, TextureRegion> wikiTextureMap;

    public Sound clickSound;
    public Sound slashSound;
    public Sound slashFailSound;
    public Sound lostSound;
    public Sound warningSound;
    public Sound steelSound;
    public Music bgMusic;
    public Sound pressSound;
    public Sound protectSound;
    public Sound khepriChangeSound;
    public Sound dustProtectedSound;
    public Sound slowSound;
    public Sound clearSound;
    public Sound cheerSound;
    public Sound getCoinsSound;

    /**
     * Static, so it is shared across instances; it stays false until loadGameResources reads the
     * default locale, and it then selects the zh or en end and tutorial atlases.
     */
    public static boolean isChinese = false;

    public Resources resources;

    /**
     * Caches the Resources of the given context; every texture load below reads its drawables
     * through this field.
     */
    public GameResources(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    /**
     * RoleData.initChangeKeys runs before the loading-screen textures are loaded.
     */
    public void prepareLoading(Context context, GL10 gl) {
        RoleData.initChangeKeys();
        loadLoadingResources(context, gl);
    }

    /**
     * Unlike the other loaders, this one takes the GL10 handle and uses the context argument
     * rather than the stored field, mapping the loading atlas onto that single texture.
     */
    public void loadLoadingResources(Context context, GL10 gl) {
        loadingTexture = TextureManager.getInstance()
                .loadTextureNow(gl, resources, R.drawable.loading);

        loadingTextures = TextureManager.getInstance().loadAtlas(context, "loading.json", loadingTexture);

    }

    /**
     * loadingTextures is not part of findTexture's search, so callers must stop reading it
     * directly after this call.
     */
    public void unloadLoading() {
        TextureManager.getInstance().releaseTexture(loadingTexture);
        loadingTexture = null;
        loadingTextures = null;
    }

    public void loadSecondMenu() {

        // The paths are listed in the same order as the images below, since both arrays go to
        // loadAtlases together.
        String[] atlasPaths = {"second_menu_ui.json", "second_menu_bg.json"};

        secondMenuImages = new Texture[2];
        secondMenuImages[0] = TextureManager.getInstance().loadTexture(resources, R.drawable.second_menu_ui);
        secondMenuImages[1] = TextureManager.getInstance().loadTexture(resources, R.drawable.second_menu_bg);
        secondMenuTextures = TextureManager.getInstance().loadAtlases(context, atlasPaths, secondMenuImages);
    }

    /**
     * Must follow loadSecondMenu: secondMenuImages is null before the first load and after an
     * unload, so calling this then throws NullPointerException. Nulling secondMenuTextures removes
     * these regions from findTexture.
     */
    public void unloadSecondMenu() {
        for (int i = 0; i < secondMenuImages.length; i++) {
            TextureManager.getInstance().releaseTexture(secondMenuImages[i]);
        }
        secondMenuImages = null;
        secondMenuTextures = null;
    }

    public void loadThirdMenu() {

        String[] atlasPaths = {"thirdmenu_ui.json"};

        thirdMenuImages = new Texture[1];
        thirdMenuImages[0] = TextureManager.getInstance().loadTexture(resources, R.drawable.thirdmenu_ui);
        thirdMenuTextures = TextureManager.getInstance().loadAtlases(context, atlasPaths, thirdMenuImages);
    }

    /**
     * Same pairing rule as unloadSecondMenu: it needs a prior loadThirdMenu, and calling it twice
     * throws on the null array.
     */
    public void unloadThirdMenu() {
        for (int i = 0; i < thirdMenuImages.length; i++) {
            TextureManager.getInstance().releaseTexture(thirdMenuImages[i]);
        }
        thirdMenuImages = null;
        thirdMenuTextures = null;
    }


    public void loadWiki() {
        wikiImages = new Texture[1];

        wikiImages[0] = TextureManager.getInstance().loadTexture(resources, R.drawable.wiki_bg);

        String[] atlasPaths = {"wiki_bg.json"};


        wikiTextureMap = TextureManager.getInstance().loadAtlases(context, atlasPaths, wikiImages);
    }

    /**
     * Needs a prior loadWiki; afterwards findTexture skips the wiki map.
     */
    public void unloadWiki() {
        for (int i = 0; i < wikiImages.length; i++) {
            TextureManager.getInstance().releaseTexture(wikiImages[i]);
        }
        wikiImages = null;
        wikiTextureMap = null;
    }


    private void loadGameResources() {
        // Compares only the language code, so any zh locale counts as Chinese; the flag picks two
        // of the eight atlas files below.
        isChinese = Locale.getDefault().getLanguage().equalsIgnoreCase("zh");

        String[] atlasPaths = {"main_menu_bg.json", "commons.json",
                "gameing.json", "shop.json", "wiki.json",
                isChinese ? "end_zh.json" : "end_en.json",
                "tutorial_common.json",
                isChinese ? "tutorial_zh.json" : "tutorial_en.json"};

        // the loading progress is advanced after each step
        Texture[] textures = new Texture[atlasPaths.length];
        // Each textures[i] is loaded into the slot matching atlasPaths[i]. textures[5] and
        // textures[7] use the same drawable id in both languages, and only their atlas JSON
        // varies.
        textures[0] = TextureManager.getInstance().loadTexture(resources, R.drawable.main_menu_bg);
        GameManager.loadingProgress.advanceProgress();
        textures[1] = TextureManager.getInstance().loadTexture(resources, R.drawable.commons);
        GameManager.loadingProgress.advanceProgress();
        textures[2] = TextureManager.getInstance().loadTexture(resources, R.drawable.gameing);
        GameManager.loadingProgress.advanceProgress();
        textures[3] = TextureManager.getInstance().loadTexture(resources, R.drawable.shop);
        GameManager.loadingProgress.advanceProgress();
        textures[4] = TextureManager.getInstance().loadTexture(resources, R.drawable.wiki);
        GameManager.loadingProgress.advanceProgress();
        textures[5] = TextureManager.getInstance().loadTexture(resources, R.drawable.end_lan);
        GameManager.loadingProgress.advanceProgress();
        textures[6] = TextureManager.getInstance().loadTexture(resources, R.drawable.tutorial_common);
        GameManager.loadingProgress.advanceProgress();
        textures[7] = TextureManager.getInstance().loadTexture(resources, R.drawable.tutorial_language);
        GameManager.loadingProgress.advanceProgress();
        // All eight atlases go into mainTextures, the first map findTexture searches.
        mainTextures = TextureManager.getInstance().loadAtlases(context, atlasPaths, textures);
        GameManager.loadingProgress.advanceProgress();
        // Progress advances thirteen times in all: eight times for the textures, once for the
        // atlas map, three times for sound groups and once for the text board.
        bgMusic = SoundManager.getInstance().loadMusic(context, R.raw.bg);
        clickSound = SoundManager.getInstance().loadSound(context, R.raw.click);
        slashSound = SoundManager.getInstance().loadSound(context, R.raw.slash);
        slashFailSound = SoundManager.getInstance().loadSound(context, R.raw.slash_fail);
        lostSound = SoundManager.getInstance().loadSound(context, R.raw.lost);
        steelSound = SoundManager.getInstance().loadSound(context, R.raw.steel);
        GameManager.loadingProgress.advanceProgress();
        warningSound = SoundManager.getInstance().loadSound(context, R.raw.warning_01);
        pressSound = SoundManager.getInstance().loadSound(context, R.raw.press);
        protectSound = SoundManager.getInstance().loadSound(context, R.raw.protecte);
        khepriChangeSound = SoundManager.getInstance().loadSound(context, R.raw.khepri_change);
        GameManager.loadingProgress.advanceProgress();
        dustProtectedSound = SoundManager.getInstance().loadSound(context, R.raw.dust_protected);
        slowSound = SoundManager.getInstance().loadSound(context, R.raw.slow);

        clearSound = SoundManager.getInstance().loadSound(context, R.raw.clear);
        cheerSound = SoundManager.getInstance().loadSound(context, R.raw.cheer);
        getCoinsSound = SoundManager.getInstance().loadSound(context, R.raw.get_coins);
        GameManager.loadingProgress.advanceProgress();
        renderTarget = TextBoard.create(256, 512);
        GameManager.loadingProgress.advanceProgress();

    }

    /**
     * Public entry point for the main load; the private loader advances
     * GameManager.loadingProgress as it goes.
     */
    public void loadGame() {
        loadGameResources();
    }

    /**
     * Same as findTexture with error logging on; an unknown key is logged and null is returned.
     */
    public TextureRegion getTexture(String key) {
        TextureRegion texture = findTexture(key, true);

        return texture;
    }

    // looks in the main atlases first, then in the currently loaded menu atlases
    public TextureRegion findTexture(String key, boolean reportError) {
        TextureRegion texture = null;

        // Throws NullPointerException if loadGame has not run, because mainTextures is only set
        // there.
        texture = mainTextures.get(key);

        // The search order is main, second menu, wiki, third menu. When a key exists in more than
        // one map, the earlier map wins.
        if (texture == null && secondMenuTextures != null) {
            texture = secondMenuTextures.get(key);
        }

        if (texture == null && wikiTextureMap != null) {
            texture = wikiTextureMap.get(key);
        }

        if (texture == null && thirdMenuTextures != null) {
            texture = thirdMenuTextures.get(key);
        }


        // With reportError false a miss is silent, which getTexturesByPrefix relies on to probe
        // for the end of a sequence.
        if (texture == null && reportError) {
            Logger2.error("unexisted key:" + key);
        }
        return texture;
    }

    public ArrayList<TextureRegion> getTexturesByPrefix(String prefix) {
        ArrayList<TextureRegion> textures = new ArrayList<TextureRegion>();
        // Probes prefix_0, prefix_1 and so on until the first missing index, looking up each found
        // key twice. With prefix_0, prefix_1 and prefix_3 present, only two regions come back,
        // because the gap at 2 ends the loop.
        for (int i = 0; findTexture(prefix + "_" + i, false) != null; i++) {
            textures.add(findTexture(prefix + "_" + i, false));
        }

        // An empty result is logged but still returned as an empty list, never null.
        if (textures.size() == 0)
            Logger2.error("unexisted prefix:" + prefix);
        return textures;
    }
}
