package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's SVGAVideoEntity (com.opensource.svgaplayer, not served): the decoded
 * animation. Nothing is decoded here.
 */
public class SVGAVideoEntity {
}
