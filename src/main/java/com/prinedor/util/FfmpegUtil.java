/*
 * Builds ffmpeg argument arrays that convert audio to 8 kHz mono A-law, with an optional trimmed
 * time range and video dropped, and runs them through RxFFmpegInvoke.
 */
package com.prinedor.util;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;

public class FfmpegUtil {

    public static final int GET_VIDEO_RING =  2;
    public static final int RINGEDIT = 1;
    private static boolean isFinish;

    public static String[] getCommand(String originPat, String outpath, String start, String duration) {
        File file = new File(originPat);
        // Returns null when the source is not an existing regular file, so callers must check the
        // result before executing it.
        if(file.isFile() && file.exists()){
            String command = "ffmpeg -i "+ file.getAbsolutePath()  + " -vn -ss " + start + " -t " + duration + " -ar 8000 -ac 1 -ab 64k -acodec pcm_alaw "
                    + outpath +" -map 0:0";
            LogUtil.e("gbf","path:"+command);
            // Splitting on single spaces turns a path, start or duration that contains a space
            // into several arguments.
            return command.split(" ");
        }

        return null ;
    }

    public static String[] getCommand(String originPath, String outpath){
        String command ="ffmpeg -i " + originPath + " -f wav -ar 8000 -ac 1 -ab 64k -acodec pcm_alaw "
                + outpath;
        return command.split(" ");
    }

    /**
     * Resets the shared static flag, then starts the command with a listener that sets the flag
     * true on finish and false on error. It returns the flag as it stands when runCommand returns.
     */
    public boolean execute(String[] commands){

        isFinish = false;
        RxFFmpegInvoke.getInstance()
                .runCommand(commands, new RxFFmpegInvoke.IFFmpegListener(){
                    @Override
                    public void onFinish() {
                        isFinish = true;
                    }

                    @Override
                    public void onProgress(int progress, long progressTime) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(String message) {
                        isFinish = false;
                    }
                });


        return isFinish;
    }

    private String[] getCommands(int type){

        return null;
    }

}
