/*
 * Holds static lookup data for three boards and twelve role keys: outlines built as SlicePolygon
 * objects, drawable resource ids for board art and backgrounds, nested lists of Position entries,
 * role name keys, per-role change label arrays and role profile texts. The array literals are
 * built once when the class is first loaded. The mutable parts stay empty, false or null until
 * their setup calls run: changeKeys, changeEnabled and initialized until initChangeKeys, and
 * roleProfiles until loadProfiles. Every member is static, so all callers share one copy, and the
 * public non-final fields can be reassigned by any code. The board tables share a first index that
 * picks one of three rows and a second index that picks an entry inside that row, while
 * boardCounts keeps one count per row.
 */
package com.solbelor.newslash2.model;

import android.content.Context;

import com.solbelor.newslash2.R;
import com.solbelor.newslash2.core.LabelFactory;
import com.solbelor.newslash2.slicing.SlicePolygon;
import com.solbelor.util.AppConfig;

import java.util.HashMap;

/**
 * Only static members are declared and no constructor is written, so an instance would carry no
 * state; callers read the tables through the class name. The outline table declared below stores
 * each SlicePolygon as a flat float array plus a boolean array. As a worked example, the first
 * board-0 entry {171, 138, 435, 481, 355, 809, 59, 488} reads as the four points (171,138),
 * (435,481), (355,809) and (59,488), paired with four true flags. The board-0 entry that starts
 * 48, 156 has ten points and the mixed flags true, true, false, false, true, true, false, false,
 * true, false, where the third flag belongs to point (365,455). Across the outlines, x stays
 * between about 8 and 472 and y between about 105 and 818, so all of them share one coordinate
 * space. Position values in spawnPoints fall in a similar range.
 */
public class RoleData {
    /**
     * Stays null from class load until loadProfiles runs, so a reader that runs earlier gets null
     * instead of an array. Because the field is public and not final, any code can replace the
     * array or its elements. loadProfiles swaps in a fresh array on every call, which means a
     * caller holding the old reference keeps the old strings. Indices 0 to 11 are filled in the
     * resource order a through l.
     */
    public static String[] roleProfiles;

    /**
     * Holds one count per board row, three values in all, each 32. The final keyword only fixes
     * the array reference: its elements can still be overwritten through this public field, and
     * any such write is visible to every caller at once. A loop that uses boardCounts[b] as its
     * bound relies on the row it walks being at least that long, so the matching rows and this
     * count should be edited together.
     */
    public static final int[] boardCounts = {32, 32, 32};
    /**
     * A single shared int that starts at 0, the first valid index of every outer and inner array
     * in this class. Nothing here checks it against any table length, so whoever writes it must
     * keep it inside the range of whichever array it is used to index, or the read throws
     * ArrayIndexOutOfBoundsException. It is public, static and not final, so all screens see the
     * same value and the last write wins.
     */
    public static int currentIndex = 0;

    // Outlines per board: x/y pairs followed by one flag per point
    public static final SlicePolygon[][] shapes = {
            {
                    new SlicePolygon(new float[]{171, 138, 435, 481, 355,
                            809, 59, 488}, new boolean[]{true, true, true, true}),
                    new SlicePolygon(new float[]{234, 111, 458, 810, 25, 808},
                            new boolean[]{true, true, true}),
                    new SlicePolygon(new float[]{113, 162, 178, 163, 279, 568,
                            335, 556, 366, 540, 415, 539, 460, 806, 23, 804},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true}),
                    new SlicePolygon(new float[]{81, 196, 398, 196, 343, 295,
                            345, 365, 443, 523, 308, 771, 192, 773, 34, 523,
                            137, 365, 137, 287}, new boolean[]{true, true,
                            true, true, true, true, true, true, true, true}),
                    new SlicePolygon(
                            new float[]{240, 145, 435, 434, 340, 772, 138, 777,
                                    45, 436}, new boolean[]{true, true, true,
                            true, true}),
                    new SlicePolygon(new float[]{240, 157, 430, 327, 305, 444,
                            431, 732, 50, 732, 183, 442, 55, 329}, new boolean[]{
                            true, true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{161, 105, 325, 108, 398, 482,
                            261, 488, 230, 380, 178, 644, 300, 646, 273, 528,
                            406, 528, 445, 750, 31, 750}, new boolean[]{true,
                            true, true, true, true, true, true, true, true,
                            true, true}),
                    new SlicePolygon(new float[]{55, 122, 343, 122, 358, 376,
                            381, 386, 433, 653, 400, 788, 163, 733, 101, 504,
                            31, 412, 51, 287, 140, 282, 153, 386, 213, 360,
                            216, 244, 171, 212, 136, 250, 40, 250},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true, true, true, true, true, true,
                                    true, true, true, true}),
                    new SlicePolygon(new float[]{203, 115, 286, 116, 440, 792,
                            280, 793, 246, 509, 203, 790, 43, 795}, new boolean[]{
                            true, true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{166, 152, 298, 150, 351, 223,
                            368, 482, 428, 743, 51, 743, 136, 486, 100, 411,
                            116, 350, 95, 325}, new boolean[]{true, true, true,
                            true, true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{141, 123, 345, 122, 426, 244,
                            371, 292, 338, 628, 328, 650, 410, 705, 438, 793,
                            36, 793, 70, 703, 151, 653, 138, 633, 106, 289, 53,
                            257}, new boolean[]{true, true, true, true, true,
                            true, true, true, true, true, true, true, true,
                            true}),
                    new SlicePolygon(new float[]{20, 244, 125, 384, 185, 508,
                            156, 379, 233, 163, 320, 377, 311, 494, 345, 367,
                            461, 299, 451, 421, 331, 748, 156, 748, 18, 471},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{45, 133, 198, 132, 208, 488,
                            241, 419, 280, 489, 278, 133, 433, 130, 375, 790,
                            113, 788}, new boolean[]{true, true, true, true,
                            true, true, true, true, true}),
                    new SlicePolygon(new float[]{238, 223, 282, 209, 336, 249,
                            309, 340, 384, 284, 440, 324, 441, 370, 467, 407,
                            446, 471, 356, 472, 427, 528, 407, 593, 364, 607,
                            336, 645, 269, 645, 240, 571, 209, 645, 140, 645,
                            114, 608, 70, 593, 49, 527, 108, 479, 31, 472, 9,
                            406, 36, 370, 37, 323, 92, 285, 164, 340, 140,
                            250, 195, 209}, new boolean[]{true, true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true}),
                    new SlicePolygon(new float[]{241, 130, 300, 251, 414, 224,
                            368, 374, 457, 463, 373, 572, 411, 700, 303, 707,
                            248, 816, 172, 706, 70, 701, 99, 568, 18, 458, 95,
                            374, 59, 218, 170, 243}, new boolean[]{true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{48, 156, 429, 156, 365, 455,
                            365, 790, 265, 790, 252, 492, 237, 492, 237, 790,
                            129, 790, 129, 492}, new boolean[]{true, true,
                            false, false, true, true, false, false, true, false}),
                    new SlicePolygon(new float[]{250, 135, 455, 269, 455, 635,
                            261, 775, 13, 666, 91, 519, 258, 607, 257, 339,
                            101, 407, 16, 261}, new boolean[]{true, false,
                            true, false, false, true, true, true, false, false}),
                    new SlicePolygon(new float[]{86, 151, 144, 169, 136, 237,
                            174, 313, 208, 256, 246, 279, 298, 234, 352, 283,
                            405, 302, 457, 390, 453, 456, 432, 453, 443, 585,
                            391, 727, 321, 733, 334, 703, 303, 697, 302, 666,
                            328, 650, 344, 541, 316, 486, 281, 503, 254, 733,
                            200, 746, 176, 720, 142, 740, 132, 685, 160, 653,
                            135, 504, 60, 434, 67, 270, 27, 264, 19, 207},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true, true, true, true, false, false,
                                    false, true, true, true, true, true, true,
                                    true, false, true, true, true, true, true,
                                    true, true, false, false, false, true}),
                    new SlicePolygon(new float[]{116, 127, 206, 172, 287, 174,
                            364, 132, 366, 253, 434, 338, 362, 339, 360, 357,
                            405, 423, 370, 426, 368, 537, 452, 537, 456, 768,
                            21, 768, 25, 541, 112, 542, 113, 431, 69, 430, 127,
                            363, 127, 338, 52, 342, 118, 266},
                            new boolean[]{true, true, true, false, false, true,
                                    true, true, true, true, true, true, false,
                                    false, true, false, false, true, true,
                                    true, true, true}),
                    new SlicePolygon(new float[]{63, 207, 239, 208, 240, 145,
                            413, 137, 411, 733, 238, 732, 236, 678, 69, 682,
                            69, 514, 241, 511, 239, 378, 63, 375},
                            new boolean[]{false, true, false, true, false,
                                    true, true, false, false, true, true, false}),
                    new SlicePolygon(new float[]{136, 149, 339, 149, 424, 200,
                            366, 232, 352, 431, 304, 463, 303, 523, 347, 454,
                            452, 432, 442, 590, 237, 732, 40, 588, 42, 409,
                            136, 439, 181, 516, 177, 464, 124, 402, 117, 243,
                            59, 202}, new boolean[]{true, true, false, false,
                            false, false, true, true, false, false, true, true,
                            false, false, true, true, true, true, true}),
                    new SlicePolygon(new float[]{55, 161, 89, 154, 109, 236,
                            111, 169, 161, 157, 190, 246, 321, 357, 396, 479,
                            440, 478, 413, 571, 368, 738, 197, 739}, new boolean[]{
                            true, true, true, true, true, false, true, true,
                            true, false, true, false}),
                    new SlicePolygon(new float[]{53, 231, 149, 160, 260, 191,
                            262, 284, 355, 348, 405, 527, 467, 559, 407, 640,
                            336, 628, 346, 666, 301, 719, 338, 771, 141, 767,
                            198, 691, 213, 616, 124, 549, 113, 297}, new boolean[]{
                            false, true, true, false, true, true, true, true,
                            true, false, true, false, false, true, true,
                            false, true}),
                    new SlicePolygon(new float[]{181, 151, 295, 151, 314, 312,
                            340, 255, 388, 251, 411, 422, 320, 548, 342, 716,
                            174, 716, 174, 577, 143, 467, 143, 196}, new boolean[]{
                            false, false, true, false, false, true, false,
                            false, false, true, true, false}),
                    new SlicePolygon(new float[]{110, 203, 183, 146, 285, 146,
                            355, 208, 326, 274, 431, 327, 430, 626, 333, 737,
                            158, 737, 52, 635, 50, 321, 134, 270}, new boolean[]{
                            true, true, false, false, true, true, false, false,
                            true, false, false, true}),
                    new SlicePolygon(new float[]{114, 145, 376, 145, 456, 395,
                            342, 478, 342, 633, 405, 718, 95, 719, 147, 636,
                            145, 482, 32, 396}, new boolean[]{
                            false, true, false, false, true, false, true,
                            false, false, true}),
                    new SlicePolygon(new float[]{231, 161, 420, 327, 425, 643,
                            333, 678, 273, 626, 264, 702, 229, 705, 216, 623,
                            166, 673, 62, 633, 53, 350}, new boolean[]{true,
                            false, true, false, false, true, true, false, false,
                            true, false}),
                    new SlicePolygon(new float[]{250, 123, 402, 237, 313, 351,
                            444, 503, 302, 481, 354, 751, 140, 751, 192, 479, 47,
                            502, 180, 352, 94, 239}, new boolean[]{false, true,
                            false, false, true, true, false, false, true, false,
                            true}),
                    new SlicePolygon(new float[]{244, 158, 310, 159, 328, 219,
                            457, 466, 413, 542, 414, 704, 73, 696, 74, 544, 165,
                            429, 206, 299, 141, 284, 107, 234}, new boolean[]{
                            true, true, false, true, false, false, true, false,
                            false, true, true, false}),
                    new SlicePolygon(new float[]{184, 149, 296, 149, 362, 246,
                            320, 309, 392, 360, 381, 450, 448, 515, 407, 602,
                            358, 555, 347, 629, 386, 672, 353, 756, 304, 701,
                            286, 788, 202, 788, 187, 711, 134, 759, 95, 678,
                            147, 625, 130, 559, 72, 603, 38, 517, 108, 450, 90,
                            365, 165, 302, 130, 241},
                            new boolean[]{false, false, false, true, false,
                                    false, true, true, false, false, true, true,
                                    false, false, true, false, false, true, true,
                                    false, false, true, true, false, true, true}),
                    new SlicePolygon(new float[]{43, 167, 158, 150, 109, 219,
                            124, 321, 190, 367, 205, 346, 242, 331, 288, 347,
                            293, 369, 356, 322, 360, 211, 304, 153, 433, 158,
                            468, 388, 304, 602, 373, 693, 243, 760, 108, 693,
                            188, 588, 21, 388}, new boolean[]{true, false,
                            false, false, true, true, true, true, true, true,
                            true, false, false, false, true, true, false, false,
                            true, true}),
                    new SlicePolygon(new float[]{246, 127, 344, 356, 404, 321,
                            374, 544, 422, 532, 438, 648, 276, 715, 245, 426,
                            222, 720, 35, 629, 58, 526, 114, 541, 70, 333, 140,
                            359}, new boolean[]{true, true, false, true, true,
                            true, false, true, true, false, true, false, true,
                            false}),
                    new SlicePolygon(new float[]{109, 132, 166, 166, 310, 166,
                            384, 121, 368, 207, 401, 329, 333, 453, 368, 553,
                            425, 457, 432, 330, 472, 477, 399, 735, 104, 735,
                            58, 655, 132, 432, 56, 313, 108, 203},
                            new boolean[]{true, false, true, true, false, false,
                                    true, true, true, true, false, false, true,
                                    false, true, true, true})
            },
            {
                    new SlicePolygon(new float[]{130, 150, 190, 188, 285, 187,
                            337, 151, 385, 303, 326, 344, 439, 479, 366, 519,
                            367, 556, 428, 601, 341, 693, 237, 619, 140, 698,
                            50, 590, 117, 551, 111, 516, 41, 480, 159, 345, 90,
                            303}, new boolean[]{true, true, true, true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{240, 116, 327, 295, 454, 293,
                            371, 462, 454, 679, 245, 621, 57, 681, 117, 469, 29,
                            284, 168, 300}, new boolean[]{true, true, true,
                            true, true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{259, 145, 319, 194, 345, 120,
                            442, 379, 441, 538, 352, 635, 358, 679, 311, 697,
                            272, 676, 258, 715, 207, 726, 131, 669, 43, 681, 22,
                            586, 50, 562, 49, 426, 140, 295, 257, 281},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true, true, true, true, true, true,
                                    true, true, true, true, true}),
                    new SlicePolygon(new float[]{39, 128, 165, 219, 209, 314,
                            247, 270, 277, 312, 320, 226, 450, 127, 445, 398,
                            372, 449, 446, 566, 354, 733, 259, 621, 226, 623,
                            130, 737, 32, 567, 103, 449, 35, 410},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true, true, true, true, true, true,
                                    true, true, true, true}),
                    new SlicePolygon(new float[]{333, 141, 401, 163, 393, 225,
                            409, 323, 362, 408, 422, 521, 402, 602, 426, 649,
                            389, 683, 78, 682, 18, 599, 69, 531, 129, 547, 141,
                            514, 68, 431, 106, 367, 165, 388, 174, 371, 111,
                            294, 180, 190, 281, 181}, new boolean[]{true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true}),
                    new SlicePolygon(new float[]{143, 156, 240, 240, 332, 159,
                            427, 259, 464, 392, 247, 724, 19, 413, 39, 257},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true}),
                    new SlicePolygon(new float[]{126, 134, 238, 206, 340, 133,
                            347, 305, 451, 347, 454, 422, 350, 516, 433, 713,
                            68, 711, 133, 518, 33, 431, 29, 356, 125, 303},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{96, 131, 177, 155, 189, 243,
                            214, 135, 312, 157, 278, 261, 360, 262, 311, 363,
                            350, 428, 461, 440, 462, 571, 354, 711, 245, 680,
                            136, 712, 21, 593, 16, 376, 74, 279, 18, 178},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true, true, true, true, true, true,
                                    true, true, true, true, true}),
                    new SlicePolygon(new float[]{76, 137, 143, 251, 331, 249,
                            397, 137, 466, 278, 419, 359, 457, 599, 366, 709,
                            127, 707, 25, 600, 47, 378, 10, 287}, new boolean[]{
                            true, true, true, true, true, true, true, true,
                            true, true, true, true}),
                    new SlicePolygon(new float[]{246, 130, 452, 434, 362, 445,
                            419, 745, 71, 747, 137, 451, 26, 445}, new boolean[]{
                            true, true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{240, 143, 412, 324, 350, 330,
                            450, 497, 389, 505, 452, 655, 306, 655, 325, 726,
                            173, 726, 197, 658, 30, 659, 103, 512, 31, 508,
                            135, 344, 66, 342}, new boolean[]{true, true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true}),
                    new SlicePolygon(new float[]{118, 136, 226, 133, 280, 225,
                            249, 328, 353, 357, 425, 303, 460, 534, 353, 704,
                            150, 709, 33, 532, 79, 345, 20, 224, 86, 204},
                            new boolean[]{true, true, true, true, true, true,
                                    true, true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{199, 139, 285, 144, 359, 225,
                            378, 401, 445, 474, 432, 618, 365, 576, 316, 650,
                            366, 727, 119, 730, 175, 656, 122, 581, 60, 623, 32,
                            486, 101, 406, 126, 231}, new boolean[]{true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{96, 186, 238, 183, 341, 148,
                            446, 237, 450, 426, 380, 570, 419, 648, 307, 650,
                            297, 612, 240, 628, 205, 771, 31, 730, 150, 600,
                            180, 337, 108, 288, 29, 300}, new boolean[]{true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{270, 136, 307, 184, 380, 162,
                            403, 220, 461, 228, 422, 353, 430, 492, 360, 578,
                            381, 732, 184, 714, 203, 655, 172, 680, 84, 644,
                            150, 549, 123, 519, 8, 483, 124, 418, 156, 323, 223,
                            286}, new boolean[]{true, true, true, true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{112, 134, 192, 198, 285, 194,
                            352, 143, 457, 218, 449, 374, 390, 440, 334, 398,
                            368, 478, 426, 526, 407, 574, 374, 558, 355, 755,
                            266, 754, 244, 615, 223, 756, 132, 753, 116, 527,
                            162, 403, 112, 451, 24, 385, 14, 239}, new boolean[]{
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true, true, true,
                            true, true, true, true, true, true}),
                    new SlicePolygon(new float[]{144, 128, 349, 130, 433, 250,
                            434, 716, 263, 714, 263, 527, 332, 422, 247, 279,
                            160, 422, 227, 527, 228, 714, 60, 714, 60, 250},
                            new boolean[]{false, true, false, false, true, true,
                                    true, true, true, true, false, false, true}),
                    new SlicePolygon(new float[]{105, 125, 188, 121, 250, 192,
                            247, 285, 273, 315, 332, 286, 409, 293, 448, 334,
                            438, 402, 457, 454, 431, 507, 457, 556, 433, 606,
                            450, 648, 375, 705, 255, 713, 191, 668, 42, 690, 38,
                            449, 110, 429, 142, 318, 83, 193}, new boolean[]{
                            true, true, false, false, true, true, true, false,
                            true, false, true, false, true, false, false,
                            false, false, true, true, true, true, true}),
                    new SlicePolygon(new float[]{68, 162, 171, 288, 158, 221,
                            190, 153, 237, 200, 291, 151, 325, 223, 321, 278,
                            412, 166, 468, 369, 437, 480, 383, 535, 332, 545,
                            376, 688, 291, 698, 243, 729, 197, 693, 136, 690,
                            163, 549, 109, 546, 41, 488, 14, 359}, new boolean[]{
                            true, true, true, true, true, false, false, true,
                            false, false, true, true, false, false, true, true,
                            true, true, false, false, true, true}),
                    new SlicePolygon(new float[]{18, 218, 81, 171, 180, 175,
                            241, 270, 343, 134, 428, 206, 442, 337, 377, 428,
                            462, 566, 413, 625, 318, 628, 237, 548, 133, 655,
                            51, 591, 26, 504, 109, 391}, new boolean[]{true,
                            true, true, false, true, true, true, false, true,
                            true, true, false, true, true, true, false}),
                    new SlicePolygon(new float[]{242, 131, 350, 324, 305, 445,
                            335, 513, 420, 514, 469, 743, 303, 746, 263, 592,
                            217, 594, 197, 748, 13, 749, 50, 520, 151, 517, 182,
                            451, 135, 335}, new boolean[]{false, false, true,
                            true, false, false, true, true, false, false, true,
                            true, true, true, true}),
                    new SlicePolygon(new float[]{67, 156, 403, 151, 313, 436,
                            450, 352, 453, 766, 240, 624, 32, 749, 30, 370, 170,
                            436}, new boolean[]{true, true, true, true, false,
                            true, false, true, false}),
                    new SlicePolygon(new float[]{103, 152, 349, 306, 390, 588,
                            302, 598, 342, 653, 258, 722, 176, 623, 91, 396},
                            new boolean[]{true, false, true, false, true, true,
                                    false, false}),
                    new SlicePolygon(new float[]{251, 117, 433, 331, 293, 490,
                            337, 774, 134, 748, 170, 456, 264, 339, 233, 253,
                            180, 284, 209, 337, 114, 381, 32, 268}, new boolean[]{
                            true, false, false, false, true, true, true, true,
                            true, true, true, false}),
                    new SlicePolygon(new float[]{93, 145, 336, 150, 404, 242,
                            288, 343, 382, 432, 274, 539, 380, 635, 285, 736,
                            167, 649, 207, 622, 73, 541, 185, 433, 69, 353, 199,
                            249}, new boolean[]{true, true, false, true, false,
                            true, true, false, true, false, true, false, true,
                            false}),
                    new SlicePolygon(new float[]{119, 143, 229, 141, 229, 390,
                            195, 598, 291, 594, 245, 388, 244, 145, 363, 144,
                            366, 353, 442, 618, 327, 714, 166, 713, 41, 604,
                            120, 328}, new boolean[]{true, true, false, true,
                            true, true, true, true, false, true, false, true,
                            true, false}),
                    new SlicePolygon(new float[]{172, 145, 316, 145, 391, 192,
                            427, 287, 236, 289, 226, 276, 196, 302, 236, 298,
                            268, 374, 192, 397, 193, 433, 267, 455, 236, 527,
                            199, 526, 226, 552, 232, 539, 427, 539, 393, 636,
                            332, 681, 172, 681, 76, 617, 47, 517, 84, 437, 87,
                            400, 47, 313, 79, 205}, new boolean[]{false, true,
                            true, false, true, true, true, true, true, true,
                            true, true, true, true, true, false, true, true,
                            false, true, true, false, true, false, true, true}),
                    new SlicePolygon(new float[]{335, 142, 334, 690, 228, 731,
                            148, 696, 240, 638, 109, 496, 96, 386, 118, 263, 254,
                            149}, new boolean[]{true, true, true, true, false,
                            false, true, false, true}),
                    new SlicePolygon(new float[]{113, 207, 183, 170, 223, 250,
                            231, 203, 349, 116, 347, 228, 272, 294, 361, 279,
                            449, 350, 443, 542, 339, 680, 163, 681, 49, 589, 17,
                            364, 105, 285, 181, 301}, new boolean[]{true, false,
                            true, true, true, false, true, true, true, false,
                            false, true, false, true, true, true}),
                    new SlicePolygon(new float[]{35, 212, 186, 186, 222, 458,
                            276, 456, 317, 188, 446, 210, 405, 753, 297, 753,
                            282, 668, 220, 668, 199, 746, 89, 760}, new boolean[]{
                            true, true, true, false, true, true, false, true,
                            true, true, true, false}),
                    new SlicePolygon(new float[]{249, 174, 342, 176, 437, 320,
                            431, 550, 259, 724, 65, 563, 52, 323, 148, 174, 240,
                            176, 240, 346, 193, 400, 190, 501, 255, 554, 304,
                            508, 303, 390, 248, 347}, new boolean[]{true, true,
                            true, true, true, false, false, true, true, true,
                            true, true, false, false, false, false}),
                    new SlicePolygon(new float[]{213, 131, 283, 133, 324, 209,
                            330, 312, 391, 320, 442, 436, 415, 472, 346, 476,
                            353, 510, 460, 599, 459, 656, 331, 692, 355, 722,
                            338, 757, 159, 756, 143, 727, 169, 694, 24, 656, 23,
                            588, 156, 511, 165, 474, 84, 477, 49, 445, 100, 324,
                            170, 319, 171, 205}, new boolean[]{true, true, true,
                            true, false, true, true, true, true, true, false,
                            true, true, false, true, true, false, true, false,
                            true, true, true, true, true, false, false})
            },
            {
                    new SlicePolygon(new float[]{203, 119, 265, 157, 341, 325,
                            358, 471, 462, 434, 391, 792, 25, 757, 15, 679, 58,
                            581, 179, 537, 180, 514, 62, 504, 52, 411, 82, 252},
                            new boolean[]{true, true, false, true, false, true,
                                    true, true, false, true, true, true, false,
                                    false}),
                    new SlicePolygon(new float[]{152, 142, 263, 251, 261, 430,
                            337, 439, 316, 334, 460, 381, 447, 748, 313, 746,
                            273, 622, 206, 619, 186, 743, 20, 745, 97, 367, 18,
                            260, 116, 204}, new boolean[]{false, false, true,
                            true, true, false, false, true, true, false, true,
                            true, true, true, true}),
                    new SlicePolygon(new float[]{134, 167, 242, 184, 291, 315,
                            252, 346, 293, 415, 342, 374, 333, 365, 401, 287,
                            433, 388, 402, 525, 311, 551, 307, 590, 407, 625,
                            436, 754, 271, 781, 134, 768, 66, 625, 108, 532, 58,
                            224}, new boolean[]{true, true, true, true, true,
                            true, true, false, false, true, true, true, true,
                            false, false, true, true, false, false}),
                    new SlicePolygon(new float[]{321, 172, 445, 156, 451, 276,
                            411, 304, 412, 350, 373, 378, 381, 421, 309, 549,
                            353, 591, 261, 735, 157, 771, 39, 701, 35, 562, 118,
                            435, 162, 463}, new boolean[]{false, true, true,
                            true, true, true, true, true, true, true, false,
                            false, true, true, false}),
                    new SlicePolygon(new float[]{39, 154, 447, 154, 440, 397,
                            267, 400, 434, 569, 436, 766, 48, 768, 48, 564, 207,
                            564, 39, 376}, new boolean[]{false, true, true, true,
                            false, false, true, true, true, false}),
                    new SlicePolygon(new float[]{46, 159, 185, 160, 188, 324,
                            260, 326, 257, 165, 393, 161, 402, 462, 442, 467,
                            440, 620, 398, 624, 398, 766, 267, 765, 266, 625,
                            46, 630}, new boolean[]{false, true, true, true,
                            true, false, true, true, true, true, false, false,
                            true, false}),
                    new SlicePolygon(new float[]{173, 137, 190, 171, 289, 168,
                            311, 139, 387, 185, 463, 305, 398, 392, 382, 384,
                            381, 771, 96, 769, 101, 373, 75, 395, 17, 283, 93,
                            184}, new boolean[]{true, false, false, false, true,
                            true, true, false, false, true, true, false, false,
                            true}),
                    new SlicePolygon(new float[]{305, 118, 455, 197, 446, 315,
                            372, 274, 341, 297, 347, 366, 277, 363, 150, 425,
                            153, 510, 224, 428, 395, 423, 463, 588, 410, 749,
                            207, 785, 33, 673, 13, 455, 95, 238}, new boolean[]{
                            true, true, true, true, true, true, false, true,
                            true, true, true, false, false, true, true, false,
                            false}),
                    new SlicePolygon(new float[]{110, 138, 284, 138, 459, 278,
                            457, 432, 390, 431, 388, 566, 299, 568, 303, 741,
                            27, 748, 28, 564, 106, 561}, new boolean[]{true,
                            false, true, true, false, true, false, true, true,
                            true, false}),
                    new SlicePolygon(new float[]{42, 146, 309, 142, 310, 332,
                            449, 329, 451, 776, 295, 776, 270, 583, 201, 579,
                            180, 779, 38, 775, 45, 448, 168, 447, 172, 309, 45,
                            309}, new boolean[]{false, true, true, false, true,
                            true, true, false, true, true, true, false, true,
                            true}),
                    new SlicePolygon(new float[]{211, 136, 371, 134, 373, 284,
                            439, 284, 437, 424, 355, 759, 142, 759, 135, 583, 23,
                            538, 89, 289, 209, 285}, new boolean[]{false, true,
                            true, true, false, false, true, true, false, true,
                            false}),
                    new SlicePolygon(new float[]{101, 158, 246, 154, 244, 262,
                            456, 262, 454, 676, 314, 678, 311, 577, 252, 577,
                            251, 754, 98, 754, 96, 479, 20, 483, 24, 272, 104,
                            269}, new boolean[]{false, false, true, false, false,
                            true, true, true, true, false, true, true, true,
                            true}),
                    new SlicePolygon(new float[]{186, 127, 358, 197, 241, 381,
                            267, 400, 341, 295, 461, 402, 340, 594, 446, 592,
                            440, 754, 57, 747, 169, 558, 17, 450},
                            new boolean[]{true, true, true, false, true, true,
                                    true, true, false, false, true, false}),
                    new SlicePolygon(new float[]{22, 252, 243, 166, 461, 251,
                            390, 456, 467, 618, 410, 801, 254, 600, 255, 395,
                            293, 328, 201, 327, 244, 396, 243, 604, 86, 805, 8,
                            635, 110, 466}, new boolean[]{true, false, false,
                            true, true, true, false, true, true, true, false,
                            true, false, false, true}),
                    new SlicePolygon(new float[]{136, 149, 317, 151, 317, 184,
                            409, 184, 412, 256, 380, 263, 382, 284, 431, 283,
                            434, 365, 404, 367, 403, 427, 335, 431, 461, 465,
                            456, 658, 378, 658, 378, 694, 411, 695, 445, 734,
                            445, 769, 254, 769, 251, 661, 221, 659, 219, 767,
                            41, 769, 41, 728, 69, 693, 101, 691, 100, 654, 21,
                            654, 21, 502, 118, 426, 88, 388, 93, 189, 136, 185},
                            new boolean[]{false, true, true, true, true, true,
                                    true, true, true, true, true, false, false,
                                    true, true, true, true, true, true, true,
                                    true, false, false, true, true, true, true,
                                    true, true, true, true, false, false, false}),
                    new SlicePolygon(new float[]{235, 123, 362, 257, 202, 519,
                            247, 565, 276, 520, 239, 478, 319, 345, 465, 520,
                            243, 756, 13, 528}, new boolean[]{true, false, true,
                            true, true, true, false, true, false, true}),
                    new SlicePolygon(new float[]{231, 129, 458, 317, 328, 443,
                            456, 579, 247, 756, 30, 584, 141, 438, 19, 321},
                            new boolean[]{true, true, false, false, true, true,
                                    false, false}),
                    new SlicePolygon(new float[]{446, 155, 450, 372, 286, 469,
                            445, 574, 448, 787, 16, 474}, new boolean[]{true,
                            true, false, false, true, false}),
                    new SlicePolygon(new float[]{128, 146, 332, 142, 445, 238,
                            440, 397, 354, 461, 353, 507, 449, 582, 448, 727,
                            359, 788, 153, 796, 40, 722, 36, 577, 136, 515, 136,
                            458, 36, 392, 34, 239}, new boolean[]{false, false,
                            true, true, false, true, true, true, false, false,
                            true, true, false, true, true, true}),
                    new SlicePolygon(new float[]{51, 270, 154, 351, 278, 175,
                            410, 285, 464, 443, 407, 614, 174, 754, 206, 594,
                            162, 520, 81, 629, 16, 549, 60, 445, 16, 369},
                            new boolean[]{true, false, true, true, false, false,
                                    true, true, true, true, false, true, false}),
                    new SlicePolygon(new float[]{259, 132, 451, 457, 261, 773,
                            257, 609, 47, 609, 46, 299, 261, 301}, new boolean[]{
                            true, false, true, false, false, true, false}),
                    new SlicePolygon(new float[]{90, 226, 176, 215, 222, 158,
                            372, 123, 397, 244, 377, 366, 341, 384, 365, 622, 416,
                            611, 443, 624, 394, 758, 332, 777, 82, 734, 94, 669,
                            129, 665, 164, 496, 272, 408, 275, 374, 174, 330, 73,
                            360}, new boolean[]{true, true, false, true, false,
                            true, true, true, true, true, true, false, true,
                            true, false, true, true, false, true, true}),
                    new SlicePolygon(new float[]{104, 198, 225, 157, 391, 236,
                            462, 413, 450, 616, 358, 715, 171, 723, 27, 659, 12,
                            580, 265, 574}, new boolean[]{false, true, true,
                            false, false, true, false, true, true, false}),
                    new SlicePolygon(new float[]{40, 210, 436, 208, 458, 228,
                            418, 500, 345, 504, 425, 616, 420, 666, 372, 686,
                            368, 756, 311, 758, 227, 722, 178, 747, 103, 753,
                            101, 686, 51, 654, 55, 588, 131, 500, 69, 505, 17,
                            233}, new boolean[]{true, true, false, true, true,
                            false, true, true, true, false, false, false, true,
                            true, false, true, true, false, true}),
                    new SlicePolygon(new float[]{167, 172, 312, 172, 397, 251,
                            400, 357, 362, 440, 269, 792, 215, 799, 114, 443, 79,
                            371, 87, 256}, new boolean[]{false, true, true, true,
                            false, true, false, true, true, true}),
                    new SlicePolygon(new float[]{238, 126, 311, 128, 421, 323,
                            400, 350, 348, 337, 385, 467, 437, 465, 465, 495,
                            445, 533, 406, 546, 425, 627, 362, 693, 332, 640,
                            313, 712, 265, 723, 247, 626, 228, 757, 159, 759,
                            149, 654, 90, 687, 51, 650, 61, 519, 12, 465, 42,
                            407, 93, 427, 126, 347, 93, 321}, new boolean[]{
                            false, true, true, true, false, true, true, true,
                            true, true, true, false, true, true, false, true,
                            true, false, true, true, false, true, true,
                            true, true, true, true}),
                    new SlicePolygon(new float[]{223, 155, 206, 273, 254, 163,
                            278, 293, 331, 188, 367, 285, 421, 217, 443, 290,
                            442, 680, 236, 688, 26, 678, 38, 587, 55, 625, 144,
                            628, 136, 362, 108, 343, 78, 378, 55, 321, 82, 286,
                            120, 284}, new boolean[]{true, true, true, true, true,
                            true, true, false, false, true, true, true, false,
                            false, true, true, true, true, false, true}),
                    new SlicePolygon(new float[]{176, 141, 323, 147, 389, 251,
                            388, 291, 410, 312, 410, 342, 390, 357, 345, 445, 393,
                            445, 468, 481, 448, 567, 365, 583, 320, 686, 353,
                            741, 346, 781, 293, 784, 296, 759, 231, 736, 204,
                            757, 210, 777, 152, 788, 141, 749, 171, 678, 144,
                            607, 53, 614, 11, 529, 127, 448, 89, 330, 69, 313,
                            70, 278, 100, 275}, new boolean[]{true, true, true,
                            true, true, true, false, true, true, true, false,
                            false, true, true, false, true, true, true, true,
                            false, true, true, true, false, true, true, true,
                            true, true, false, false}),
                    new SlicePolygon(new float[]{72, 167, 86, 162, 177, 269,
                            199, 258, 174, 129, 190, 124, 258, 249, 286, 244,
                            391, 347, 400, 457, 402, 506, 442, 636, 390, 725,
                            346, 743, 348, 789, 286, 789, 229, 783, 167, 742, 72,
                            665, 104, 482, 127, 424, 146, 335}, new boolean[]{
                            true, true, false, true, true, true, true, false,
                            false, true, true, false, true, false, true, false,
                            true, true, false, true, false, true}),
                    new SlicePolygon(new float[]{115, 148, 136, 142, 138, 236,
                            198, 129, 227, 134, 220, 233, 316, 267, 420, 407,
                            454, 582, 413, 723, 231, 815, 198, 811, 189, 775,
                            116, 778, 87, 745, 129, 734, 78, 681, 96, 552, 78,
                            516, 39, 477}, new boolean[]{false, true, true,
                            false, false, true, false, true, true, false,
                            false, true, true, false, true, false, true, true,
                            true, false}),
                    new SlicePolygon(new float[]{357, 107, 444, 168, 452, 540,
                            336, 678, 306, 739, 165, 818, 92, 763, 224, 685, 163,
                            678, 152, 711, 96, 665, 91, 724, 35, 667, 33, 512,
                            90, 389, 119, 484, 153, 429, 154, 477, 192, 448,
                            259, 251, 324, 281}, new boolean[]{true, false, false,
                            true, true, true, true, false, true, true, true,
                            true, true, false, true, true, true, true, false,
                            false, false}),
                    new SlicePolygon(new float[]{42, 161, 99, 187, 159, 335,
                            278, 367, 280, 338, 267, 333, 235, 269, 279, 212,
                            379, 208, 411, 315, 410, 423, 457, 477, 418, 554,
                            455, 678, 408, 704, 439, 765, 39, 759, 92, 652, 226,
                            625, 231, 618, 106, 640, 48, 594, 142, 533, 170, 557,
                            238, 527, 238, 509, 218, 490, 213, 458, 82, 407, 45,
                            284, 19, 263}, new boolean[]{true, true, true, true,
                            true, true, true, true, false, false, true, true,
                            false, true, true, false, true, true, true, true,
                            true, true, true, true, true, true, false, false,
                            true, true, true})
            },
    };

    /**
     * Drawable ids for the board art, grouped as three rows, one per board. In the first row,
     * positions 0 to 9 all point to the same drawable, board1_0_to_9, so entries 0 through 9 show
     * identical art. Positions 10 and up then use board1_10 through board1_31, so the suffix
     * equals the index: boardImages[0][10] is board1_10. The second and third rows instead start
     * at suffix 1, so the suffix is the index plus one: boardImages[1][0] is board2_1 and
     * boardImages[2][31] is board3_32. That offset matters when a maintainer adds art or looks one
     * up by name. The array is final but its elements can be reassigned.
     */
    public static final int[][] boardImages = {
            {R.drawable.board1_0_to_9, R.drawable.board1_0_to_9,
                    R.drawable.board1_0_to_9, R.drawable.board1_0_to_9,
                    R.drawable.board1_0_to_9, R.drawable.board1_0_to_9,
                    R.drawable.board1_0_to_9, R.drawable.board1_0_to_9,
                    R.drawable.board1_0_to_9, R.drawable.board1_0_to_9,
                    R.drawable.board1_10, R.drawable.board1_11,
                    R.drawable.board1_12, R.drawable.board1_13,
                    R.drawable.board1_14, R.drawable.board1_15,
                    R.drawable.board1_16, R.drawable.board1_17,
                    R.drawable.board1_18, R.drawable.board1_19,
                    R.drawable.board1_20, R.drawable.board1_21,
                    R.drawable.board1_22, R.drawable.board1_23,
                    R.drawable.board1_24, R.drawable.board1_25,
                    R.drawable.board1_26, R.drawable.board1_27,
                    R.drawable.board1_28, R.drawable.board1_29,
                    R.drawable.board1_30, R.drawable.board1_31},
            {R.drawable.board2_1, R.drawable.board2_2, R.drawable.board2_3,
                    R.drawable.board2_4, R.drawable.board2_5, R.drawable.board2_6,
                    R.drawable.board2_7, R.drawable.board2_8, R.drawable.board2_9,
                    R.drawable.board2_10, R.drawable.board2_11,
                    R.drawable.board2_12, R.drawable.board2_13,
                    R.drawable.board2_14, R.drawable.board2_15,
                    R.drawable.board2_16, R.drawable.board2_17,
                    R.drawable.board2_18, R.drawable.board2_19,
                    R.drawable.board2_20, R.drawable.board2_21,
                    R.drawable.board2_22, R.drawable.board2_23,
                    R.drawable.board2_24, R.drawable.board2_25,
                    R.drawable.board2_26, R.drawable.board2_27,
                    R.drawable.board2_28, R.drawable.board2_29,
                    R.drawable.board2_30, R.drawable.board2_31,
                    R.drawable.board2_32},
            {R.drawable.board3_1, R.drawable.board3_2, R.drawable.board3_3,
                    R.drawable.board3_4, R.drawable.board3_5, R.drawable.board3_6,
                    R.drawable.board3_7, R.drawable.board3_8, R.drawable.board3_9,
                    R.drawable.board3_10, R.drawable.board3_11,
                    R.drawable.board3_12, R.drawable.board3_13,
                    R.drawable.board3_14, R.drawable.board3_15,
                    R.drawable.board3_16, R.drawable.board3_17,
                    R.drawable.board3_18, R.drawable.board3_19,
                    R.drawable.board3_20, R.drawable.board3_21,
                    R.drawable.board3_22, R.drawable.board3_23,
                    R.drawable.board3_24, R.drawable.board3_25,
                    R.drawable.board3_26, R.drawable.board3_27,
                    R.drawable.board3_28, R.drawable.board3_29,
                    R.drawable.board3_30, R.drawable.board3_31,
                    R.drawable.board3_32}
    };

    /**
     * Background drawable ids, one row per board. Each row is made of three runs of a single
     * drawable: gb1, gb2 and gb3 in the first row, gb4, gb5 and gb6 in the second, and gb7, gb8
     * and gb9 in the third. For example, the first ten entries of row 0 are gb1, the same span in
     * which boardImages[0] repeats board1_0_to_9, and the row then switches to gb2 at index 10.
     * Moving an entry between runs changes which background that position shows, so the index
     * ranges should be counted again after any edit. The elements stay writable despite final.
     */
    public static final int[][] backgroundImages = {
            {R.drawable.gb1, R.drawable.gb1, R.drawable.gb1, R.drawable.gb1,
                    R.drawable.gb1, R.drawable.gb1, R.drawable.gb1, R.drawable.gb1,
                    R.drawable.gb1, R.drawable.gb1, R.drawable.gb2,
                    R.drawable.gb2, R.drawable.gb2, R.drawable.gb2, R.drawable.gb2,
                    R.drawable.gb2, R.drawable.gb2, R.drawable.gb2, R.drawable.gb2,
                    R.drawable.gb2, R.drawable.gb2, R.drawable.gb2, R.drawable.gb2,
                    R.drawable.gb3, R.drawable.gb3, R.drawable.gb3,
                    R.drawable.gb3, R.drawable.gb3, R.drawable.gb3, R.drawable.gb3,
                    R.drawable.gb3, R.drawable.gb3, R.drawable.gb3},
            {R.drawable.gb4, R.drawable.gb4, R.drawable.gb4, R.drawable.gb4,
                    R.drawable.gb4, R.drawable.gb4, R.drawable.gb4, R.drawable.gb4,
                    R.drawable.gb4, R.drawable.gb4, R.drawable.gb4,
                    R.drawable.gb5, R.drawable.gb5, R.drawable.gb5, R.drawable.gb5,
                    R.drawable.gb5, R.drawable.gb5, R.drawable.gb5, R.drawable.gb5,
                    R.drawable.gb5, R.drawable.gb5, R.drawable.gb6,
                    R.drawable.gb6, R.drawable.gb6, R.drawable.gb6, R.drawable.gb6,
                    R.drawable.gb6, R.drawable.gb6, R.drawable.gb6, R.drawable.gb6,
                    R.drawable.gb6, R.drawable.gb6},
            {R.drawable.gb7, R.drawable.gb7, R.drawable.gb7, R.drawable.gb7,
                    R.drawable.gb7, R.drawable.gb7, R.drawable.gb7, R.drawable.gb7,
                    R.drawable.gb7, R.drawable.gb7, R.drawable.gb8,
                    R.drawable.gb8, R.drawable.gb8, R.drawable.gb8, R.drawable.gb8,
                    R.drawable.gb8, R.drawable.gb8, R.drawable.gb8, R.drawable.gb8,
                    R.drawable.gb8, R.drawable.gb8, R.drawable.gb9,
                    R.drawable.gb9, R.drawable.gb9, R.drawable.gb9, R.drawable.gb9,
                    R.drawable.gb9, R.drawable.gb9, R.drawable.gb9, R.drawable.gb9,
                    R.drawable.gb9, R.drawable.gb9},
    };

    /**
     * Lookup keys for the twelve roles, read only through getRoleName, so array index i answers
     * roleId i + 1. The same "game_role_" prefix is used by the label names passed to
     * LabelFactory.getLabels in initChangeKeys, which append "_change" to the key that getRoleName
     * returns for the same id. Reordering or inserting entries shifts every later roleId and
     * breaks that pairing with changeKeys.
     */
    private static String[] roleNames = new String[]{"game_role_a",
            "game_role_b", "game_role_c", "game_role_d", "game_role_e",
            "game_role_f", "game_role_h", "game_role_g", "game_role_i",
            "game_role_j", "game_role_k", "game_role_l"};

    // roleId starts at 1
    public static String getRoleName(int roleId) {
        // Subtracts one because role ids are 1-based while Java arrays are 0-based. For example,
        // getRoleName(1) reads roleNames[0] and returns "game_role_a", and getRoleName(3) returns
        // "game_role_c". Valid ids run from 1 to 12. An id of 0 becomes index -1 and an id of 13
        // becomes index 12, and both throw ArrayIndexOutOfBoundsException because nothing checks
        // the range first.
        return roleNames[roleId - 1];
    }

    /**
     * Maps a role id to the label array built for it. The map is created empty when the class
     * loads and stays empty until initChangeKeys fills it. Only the seven ids 2, 3, 4, 8, 10, 11
     * and 12 get entries, so lookups for any other id return null. HashMap is not synchronized, so
     * filling it on one thread while reading it on another is not coordinated by this class.
     */
    private static HashMap<Integer, String[]> changeKeys = new HashMap<Integer, String[]>();

    /**
     * Defaults to false and becomes true only as the last step of initChangeKeys. Code that checks
     * it therefore sees true only after every put and the changeEnabled assignment have run, at
     * least when all of this happens on one thread. Nothing here resets it, so it stays true for
     * the rest of the process once set.
     */
    public static boolean initialized;
    /**
     * Defaults to false and is only assigned inside initChangeKeys. Before that call runs, reading
     * it gives false whatever AppConfig reports. Afterwards it holds the opposite of
     * AppConfig.isLimited() as it was at the moment of the call; a later change in that result is
     * not picked up unless initChangeKeys runs again.
     */
    public static boolean changeEnabled;

    /**
     * Fills changeKeys for seven role ids, then sets changeEnabled and, last of all, initialized.
     * No guard prevents a second call. If it runs again, HashMap.put replaces each of the seven
     * entries with a fresh result from LabelFactory.getLabels and changeEnabled is read from
     * AppConfig again. Any caller of getChangeKeys must make sure this has run first, or every
     * lookup returns null. Checking initialized is one way to confirm that.
     */
    public static void initChangeKeys() {
        // Every put follows one pattern: the key is a role id and the label name is getRoleName of
        // that id plus "_change". Here id 2 maps to roleNames[1], which is "game_role_b", so the
        // name passed on is "game_role_b_change". The first two arguments, 0 and 2, are the same
        // on all seven lines.
        changeKeys.put(2, LabelFactory.getLabels(0, 2, "game_role_b_change"));
        // Id 3 pairs with roleNames[2], "game_role_c", so the label name is "game_role_c_change".
        changeKeys.put(3, LabelFactory.getLabels(0, 2, "game_role_c_change"));
        // Id 4 pairs with roleNames[3], "game_role_d". Ids 5, 6 and 7 get no entry, so
        // getChangeKeys returns null for them.
        changeKeys.put(4, LabelFactory.getLabels(0, 2, "game_role_d_change"));
        // Id 8 reads roleNames[7], which holds "game_role_g", so "game_role_g_change" keeps the
        // same id-to-key pairing as getRoleName. Id 9 is skipped and has no entry.
        changeKeys.put(8, LabelFactory.getLabels(0, 2, "game_role_g_change"));
        // Id 10 pairs with roleNames[9], "game_role_j".
        changeKeys.put(10, LabelFactory.getLabels(0, 2, "game_role_j_change"));
        // Id 11 pairs with roleNames[10], "game_role_k".
        changeKeys.put(11, LabelFactory.getLabels(0, 2, "game_role_k_change"));
        // Id 12 is the highest role id getRoleName accepts; it pairs with roleNames[11],
        // "game_role_l".
        changeKeys.put(12, LabelFactory.getLabels(0, 2, "game_role_l_change"));
        // Takes the opposite of AppConfig.isLimited() once, at this point. A true result from
        // isLimited leaves changeEnabled false, and a false result makes it true.
        changeEnabled = !AppConfig.isLimited();
        // Set after all puts and after changeEnabled, so a reader that sees true can rely on both
        // the map and the flag having been filled, at least on the same thread. Moving this line
        // earlier would open a window in which initialized is true but lookups still return null.
        initialized = true;
    }

    /**
     * Returns the stored label array for a role id, or null when the id is not one of 2, 3, 4, 8,
     * 10, 11 or 12, or when initChangeKeys has not run yet. Ids outside 1 to 12 do not throw here,
     * unlike getRoleName; they simply return null.
     */
    public static String[] getChangeKeys(int roleId) {
        // HashMap.get returns the same array object that the map holds. Writes made through the
        // returned array therefore change what every later caller receives for that id, until
        // initChangeKeys replaces the entry.
        return changeKeys.get(roleId);
    }

    /**
     * Resolves the twelve profile texts from string resources through the given Context and stores
     * them in roleProfiles. The Context must not be null, since getString is called on it
     * directly. The resolved text depends on that Context's resources, so calling this again with
     * a different configuration, for example another locale, rebuilds the array with the new
     * strings.
     */
    public static void loadProfiles(Context context) {
        // Allocates a new twelve-slot array on each call instead of refilling the old one. Any
        // earlier array that callers still hold keeps its old strings. Until the slots below are
        // filled, the new array is already visible through the public field with null entries.
        roleProfiles = new String[12];
        // Index 0 gets the profile for resource letter a. The slots then follow the letters in
        // order, through index 11 for letter l.
        roleProfiles[0] = context.getString(R.string.wiki_role_a_profile);
        // Index 1 gets the role b profile.
        roleProfiles[1] = context.getString(R.string.wiki_role_b_profile);
        // Index 2 gets the role c profile.
        roleProfiles[2] = context.getString(R.string.wiki_role_c_profile);
        // Index 3 gets the role d profile.
        roleProfiles[3] = context.getString(R.string.wiki_role_d_profile);
        // Index 4 gets the role e profile.
        roleProfiles[4] = context.getString(R.string.wiki_role_e_profile);
        // Index 5 gets the role f profile.
        roleProfiles[5] = context.getString(R.string.wiki_role_f_profile);
        // Index 6 takes the resource named with letter g, following plain alphabetical order by
        // index.
        roleProfiles[6] = context.getString(R.string.wiki_role_g_profile);
        // Index 7 takes the resource named with letter h.
        roleProfiles[7] = context.getString(R.string.wiki_role_h_profile);
        // Index 8 gets the role i profile.
        roleProfiles[8] = context.getString(R.string.wiki_role_i_profile);
        // Index 9 gets the role j profile.
        roleProfiles[9] = context.getString(R.string.wiki_role_j_profile);
        // Index 10 gets the role k profile.
        roleProfiles[10] = context.getString(R.string.wiki_role_k_profile);
        // Index 11 is the last slot of the twelve-element array and gets the role l profile.
        roleProfiles[11] = context.getString(R.string.wiki_role_l_profile);
    }

    /**
     * Three nesting levels: the first index picks one of three board rows, the second picks an
     * entry inside that row, and the innermost array lists the Position values for that entry,
     * between two and six of them. For example, spawnPoints[0][0] holds Position(200, 310, 1) and
     * Position(311, 638, 1). Every third argument lies between 1 and 12, the same range
     * getRoleName accepts. The first row uses only 1 to 4, the second 4 to 8, and the third 9 to
     * 12. The x and y values share the outline coordinate space. The arrays are final only as
     * references, so their elements and inner arrays remain writable.
     */
    public static final Position[][][] spawnPoints = {
            {
                    {
                            new Position(200, 310, 1), new Position(311, 638, 1)
                    },
                    {
                            new Position(239, 324, 1), new Position(143, 720, 1), new Position(320, 720, 1)
                    },
                    {
                            new Position(154, 275, 1), new Position(136, 683, 1), new Position(201, 603, 1), new Position(167, 694, 1)
                    },
                    {
                            new Position(158, 246, 1), new Position(131, 533, 1), new Position(320, 603, 1)
                    },
                    {
                            new Position(250, 260, 1), new Position(136, 447, 1), new Position(283, 650, 1)
                    },
                    {
                            new Position(160, 317, 1), new Position(314, 317, 1), new Position(233, 633, 1)
                    },
                    {
                            new Position(315, 425, 1), new Position(224, 166, 1), new Position(105, 682, 1), new Position(354, 572, 1)
                    },
                    {
                            new Position(106, 191, 1), new Position(356, 685, 1), new Position(91, 339, 1), new Position(242, 459, 1)
                    },
                    {
                            new Position(248, 229, 1), new Position(129, 727, 1), new Position(338, 704, 2)
                    },
                    {
                            new Position(269, 211, 1), new Position(253, 424, 1), new Position(132, 670, 1), new Position(313, 670, 2)
                    },
                    {
                            new Position(150, 211, 1), new Position(300, 211, 1), new Position(240, 700, 1), new Position(240, 480, 2)
                    },
                    {
                            new Position(80, 420, 1), new Position(240, 378, 1), new Position(400, 400, 2), new Position(259, 614, 2)
                    },
                    {
                            new Position(120, 200, 1), new Position(350, 200, 1), new Position(240, 600, 2), new Position(240, 700, 2)
                    },
                    {
                            new Position(240, 330, 1), new Position(95, 392, 1), new Position(400, 392, 1), new Position(210, 550, 2), new Position(333, 574, 2)
                    },
                    {
                            new Position(240, 300, 1), new Position(155, 420, 2), new Position(350, 420, 2), new Position(240, 650, 2)
                    },
                    {
                            new Position(170, 700, 1), new Position(310, 700, 1), new Position(400, 180, 2)
                    },
                    {
                            new Position(150, 270, 1), new Position(310, 300, 1), new Position(320, 550, 2), new Position(100, 600, 3)
                    },
                    {
                            new Position(108, 270, 1), new Position(400, 399, 2), new Position(183, 464, 2), new Position(206, 680, 2)
                    },
                    {
                            new Position(318, 211, 1), new Position(171, 408, 1), new Position(294, 533, 1), new Position(111, 630, 2), new Position(414, 733, 3)
                    },
                    {
                            new Position(150, 270, 1), new Position(150, 600, 1), new Position(355, 420, 4)
                    },
                    {
                            new Position(200, 200, 1), new Position(280, 210, 2), new Position(230, 385, 2), new Position(117, 544, 4)
                    },
                    {
                            new Position(165, 311, 1), new Position(283, 676, 2), new Position(305, 487, 3), new Position(203, 405, 4)
                    },
                    {
                            new Position(190, 243, 1), new Position(240, 439, 1), new Position(375, 574, 4), new Position(254, 691, 4)
                    },
                    {
                            new Position(252, 633, 1), new Position(218, 241, 2), new Position(350, 380, 4), new Position(212, 418, 4)
                    },
                    {
                            new Position(229, 213, 1), new Position(116, 365, 3), new Position(360, 350, 2), new Position(166, 651, 4), new Position(313, 651, 4)
                    },
                    {
                            new Position(229, 213, 1), new Position(146, 389, 1), new Position(244, 663, 4), new Position(339, 881, 1)
                    },
                    {
                            new Position(260, 273, 1), new Position(130, 579, 1), new Position(328, 565, 3)
                    },
                    {
                            new Position(240, 217, 1), new Position(284, 381, 1), new Position(156, 455, 4), new Position(241, 717, 1)
                    },
                    {
                            new Position(281, 208, 1), new Position(388, 463, 1), new Position(371, 655, 1), new Position(126, 594, 3)
                    },
                    {
                            new Position(208, 206, 1), new Position(344, 371, 1), new Position(144, 511, 2), new Position(309, 667, 1)
                    },
                    {
                            new Position(71, 268, 1), new Position(407, 290, 1), new Position(140, 433, 1), new Position(350, 475, 1), new Position(217, 690, 1)
                    },
                    {
                            new Position(254, 245, 2), new Position(312, 454, 3), new Position(169, 506, 2), new Position(293, 682, 4)
                    },
            },
            {
                    {
                            new Position(166, 245, 5), new Position(166, 450, 5), new Position(335, 483, 5), new Position(295, 251, 5)
                    },
                    {
                            new Position(265, 307, 5), new Position(165, 528, 5), new Position(354, 579, 5), new Position(240, 423, 5)
                    },
                    {
                            new Position(310, 244, 5), new Position(175, 425, 5), new Position(375, 540, 5), new Position(106, 622, 5)
                    },
                    {
                            new Position(361, 254, 5), new Position(300, 435, 6), new Position(127, 557, 5), new Position(359, 640, 5)
                    },
                    {
                            new Position(342, 205, 5), new Position(208, 384, 5), new Position(366, 569, 6), new Position(107, 617, 7)
                    },
                    {
                            new Position(148, 239, 5), new Position(353, 297, 5), new Position(124, 467, 5), new Position(352, 491, 5), new Position(230, 491, 5)
                    },
                    {
                            new Position(298, 248, 5), new Position(114, 417, 5), new Position(364, 460, 5), new Position(177, 665, 6), new Position(321, 634, 7)
                    },
                    {
                            new Position(84, 180, 5), new Position(225, 299, 5), new Position(106, 451, 5), new Position(425, 524, 7), new Position(155, 649, 6)
                    },
                    {
                            new Position(87, 268, 5), new Position(371, 291, 5), new Position(202, 483, 8), new Position(393, 618, 5), new Position(135, 670, 7)
                    },
                    {
                            new Position(266, 231, 5), new Position(120, 412, 5), new Position(327, 412, 8), new Position(187, 602, 7), new Position(351, 710, 6)
                    },
                    {
                            new Position(240, 217, 5), new Position(328, 393, 8), new Position(190, 534, 7), new Position(374, 616, 6), new Position(230, 700, 8)
                    },
                    {
                            new Position(200, 185, 8), new Position(133, 369, 8), new Position(360, 457, 8), new Position(221, 657, 8)
                    },
                    {
                            new Position(271, 250, 7), new Position(189, 503, 6), new Position(262, 674, 6), new Position(123, 496, 8), new Position(360, 500, 8)
                    },
                    {
                            new Position(336, 209, 7), new Position(336, 444, 7), new Position(359, 609, 6), new Position(134, 712, 6)
                    },
                    {
                            new Position(299, 232, 5), new Position(289, 372, 7), new Position(356, 510, 8), new Position(164, 614, 6), new Position(309, 681, 5)
                    },
                    {
                            new Position(74, 359, 8), new Position(360, 220, 6), new Position(218, 465, 7), new Position(186, 714, 6), new Position(300, 670, 7)
                    },
                    {
                            new Position(150, 650, 5), new Position(350, 270, 5), new Position(163, 226, 6), new Position(348, 586, 7)
                    },
                    {
                            new Position(179, 203, 5), new Position(374, 394, 7), new Position(115, 579, 6), new Position(306, 656, 5), new Position(257, 500, 8)
                    },
                    {
                            new Position(91, 364, 8), new Position(368, 300, 7), new Position(305, 497, 8), new Position(205, 640, 6)
                    },
                    {
                            new Position(124, 243, 7), new Position(349, 232, 8), new Position(237, 435, 6), new Position(151, 548, 6), new Position(373, 592, 7)
                    },
                    {
                            new Position(252, 274, 5), new Position(115, 678, 7), new Position(371, 648, 6), new Position(234, 500, 8)
                    },
                    {
                            new Position(296, 208, 6), new Position(240, 487, 7), new Position(92, 549, 5), new Position(399, 662, 5), new Position(245, 506, 5)
                    },
                    {
                            new Position(155, 269, 7), new Position(188, 442, 6), new Position(328, 553, 8)
                    },
                    {
                            new Position(146, 335, 5), new Position(194, 210, 6), new Position(356, 292, 5), new Position(208, 539, 7)
                    },
                    {
                            new Position(204, 200, 5), new Position(269, 286, 5), new Position(273, 473, 7), new Position(272, 648, 6)
                    },
                    {
                            new Position(166, 189, 5), new Position(165, 418, 8), new Position(304, 651, 6), new Position(327, 355, 7)
                    },
                    {
                            new Position(293, 217, 8), new Position(171, 368, 8), new Position(232, 611, 8)
                    },
                    {
                            new Position(290, 195, 5), new Position(172, 363, 6), new Position(290, 492, 7), new Position(244, 681, 8)
                    },
                    {
                            new Position(317, 202, 5), new Position(365, 344, 7), new Position(93, 399, 6), new Position(240, 558, 8)
                    },
                    {
                            new Position(154, 244, 6), new Position(402, 360, 6), new Position(177, 498, 7), new Position(320, 634, 7), new Position(130, 694, 7)
                    },
                    {
                            new Position(170, 200, 4), new Position(300, 200, 5), new Position(190, 600, 6), new Position(299, 600, 7)
                    },
                    {
                            new Position(263, 245, 8), new Position(347, 431, 6), new Position(240, 617, 8), new Position(264, 704, 7)
                    },
            },
            {
                    {
                            new Position(241, 262, 9), new Position(165, 676, 9)
                    },
                    {
                            new Position(165, 235, 9), new Position(178, 512, 9), new Position(392, 678, 9), new Position(344, 512, 9)
                    },
                    {
                            new Position(216, 260, 9), new Position(181, 492, 9), new Position(369, 421, 9), new Position(306, 711, 9)
                    },
                    {
                            new Position(371, 240, 9), new Position(284, 471, 9), new Position(94, 569, 9), new Position(215, 718, 9)
                    },
                    {
                            new Position(336, 249, 9), new Position(109, 345, 9), new Position(336, 587, 9), new Position(102, 723, 10)
                    },
                    {
                            new Position(119, 222, 9), new Position(332, 224, 9), new Position(144, 428, 9), new Position(332, 594, 10), new Position(344, 725, 9)
                    },
                    {
                            new Position(93, 302, 9), new Position(309, 226, 10), new Position(306, 551, 10), new Position(180, 618, 9)
                    },
                    {
                            new Position(336, 182, 9), new Position(290, 311, 9), new Position(114, 415, 9), new Position(160, 698, 10), new Position(373, 514, 10)
                    },
                    {
                            new Position(220, 208, 9), new Position(407, 311, 9), new Position(309, 470, 11), new Position(162, 562, 10), new Position(244, 716, 9)
                    },
                    {
                            new Position(204, 227, 9), new Position(358, 390, 9), new Position(158, 558, 11), new Position(382, 579, 11), new Position(348, 754, 10)
                    },
                    {
                            new Position(292, 242, 11), new Position(393, 400, 10), new Position(145, 499, 11), new Position(269, 702, 10)
                    },
                    {
                            new Position(180, 243, 9), new Position(412, 378, 11), new Position(224, 500, 10), new Position(390, 629, 9), new Position(189, 705, 11)
                    },
                    {
                            new Position(237, 222, 11), new Position(121, 459, 11), new Position(377, 455, 11), new Position(238, 687, 11), new Position(399, 636, 11)
                    },
                    {
                            new Position(236, 218, 10), new Position(357, 401, 10), new Position(370, 666, 10), new Position(129, 644, 10)
                    },
                    {
                            new Position(235, 206, 9), new Position(326, 379, 11), new Position(145, 508, 10), new Position(416, 619, 11), new Position(301, 746, 10)
                    },
                    {
                            new Position(238, 213, 9), new Position(215, 382, 10), new Position(236, 673, 12)
                    },
                    {
                            new Position(237, 216, 9), new Position(324, 359, 11), new Position(144, 532, 10), new Position(338, 597, 12)
                    },
                    {
                            new Position(377, 277, 12), new Position(169, 462, 12), new Position(354, 643, 12)
                    },
                    {
                            new Position(218, 213, 9), new Position(342, 348, 11), new Position(204, 517, 12), new Position(89, 652, 10), new Position(364, 743, 9)
                    },
                    {
                            new Position(112, 456, 9), new Position(307, 276, 12), new Position(369, 477, 10), new Position(237, 665, 11)
                    },
                    {
                            new Position(93, 371, 11), new Position(322, 326, 11), new Position(279, 522, 11)
                    },
                    {
                            new Position(195, 252, 9), new Position(344, 250, 12), new Position(268, 602, 12), new Position(354, 729, 12)
                    },
                    {
                            new Position(260, 242, 12), new Position(377, 469, 10), new Position(237, 660, 11)
                    },
                    {
                            new Position(216, 296, 12), new Position(395, 335, 12), new Position(250, 494, 10), new Position(116, 641, 11), new Position(318, 715, 9)
                    },
                    {
                            new Position(234, 275, 11), new Position(297, 389, 10), new Position(209, 613, 10)
                    },
                    {
                            new Position(268, 238, 9), new Position(154, 449, 10), new Position(350, 535, 11), new Position(202, 704, 12)
                    },
                    {
                            new Position(266, 326, 11), new Position(385, 485, 11), new Position(268, 650, 12), new Position(200, 400, 12)
                    },
                    {
                            new Position(233, 246, 9), new Position(298, 383, 10), new Position(127, 560, 11), new Position(416, 498, 10), new Position(278, 671, 12)
                    },
                    {
                            new Position(251, 318, 9), new Position(332, 550, 12), new Position(155, 670, 10), new Position(288, 763, 11)
                    },
                    {
                            new Position(179, 271, 10), new Position(323, 420, 11), new Position(145, 560, 11), new Position(379, 601, 12)
                    },
                    {
                            new Position(387, 257, 12), new Position(290, 391, 10), new Position(364, 538, 11), new Position(133, 591, 9), new Position(238, 746, 9)
                    },
                    {
                            new Position(83, 252, 12), new Position(309, 268, 12), new Position(393, 485, 10), new Position(371, 643, 11), new Position(137, 716, 11), new Position(313, 510, 11)
                    },
            },
    };
}
