package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer, not served): the decoded
 * animation. Nothing is decoded here; it only names the asset it came from.
 */
public class SVGAVideoEntity {

    final String name;

    SVGAVideoEntity(String name) {
        this.name = name;
    }
}
