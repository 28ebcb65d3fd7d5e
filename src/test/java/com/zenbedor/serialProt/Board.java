/*
 * Runs one socat process per named port, joining two raw pseudo-terminals linked into a fresh temp
 * folder, and points serialport.dev at that folder so the app opens the plain name while the board
 * side holds the board- link. A daemon thread per port polls that link, appends each chunk as hex
 * and writes back the reply of the first key the chunk starts with. Build a Board before anything
 * opens a port, register answers before their frames arrive, and close it to end socat and with it
 * the reader loops.
 */
package com.zenbedor.serialProt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import tp.xmaihh.serialport.utils.ByteUtil;

/**
 * Plays the boards: one socat pseudo-terminal pair per port in a temp folder, which becomes the
 * serialport.dev folder. The app opens DIR/ttySx, the board reads and answers on DIR/board-ttySx.
 */
public class Board implements AutoCloseable {
    private final File dir;
    private final Map<String, Port> ports = new LinkedHashMap<>();

    public Board(String... names) throws Exception {
        dir = Files.createTempDirectory("ports").toFile();
        for (String name : names) {
            ports.put(name, new Port(name));
        }
        System.setProperty("serialport.dev", dir.getPath());
    }

    /** The board on this port answers every chunk that starts with a key with its value. */
    public Board answer(String name, String... prefixAndReply) {
        // Arguments come in key, reply pairs; a repeated key replaces its reply but keeps its
        // first place in the match order, and an odd count throws at the unpaired key.
        for (int i = 0; i < prefixAndReply.length; i += 2) {
            ports.get(name).answers.put(prefixAndReply[i], prefixAndReply[i + 1]);
        }
        return this;
    }

    /** Everything the board on this port has received, as upper-case hex. */
    public String received(String name) {
        return ports.get(name).received.toString();
    }

    public void send(String name, byte[] bytes) throws IOException {
        ports.get(name).out.write(bytes);
    }

    @Override
    public void close() {
        for (Port port : ports.values()) {
            port.socat.destroy();
        }
    }

    private class Port {
        final Process socat;
        final FileInputStream in;
        final FileOutputStream out;
        /**
         * A StringBuffer because the reader thread appends while the test thread reads.
         */
        final StringBuffer received = new StringBuffer();
        final Map<String, String> answers = new LinkedHashMap<>();

        Port(String name) throws Exception {
            File board = new File(dir, "board-" + name);
            socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + new File(dir, name),
                    "pty,raw,echo=0,link=" + board).start();
            // Waits at most 100 × 20 ms, about two seconds, for both links; if they are still
            // missing, opening the streams below throws.
            for (int i = 0; i < 100 && !(board.exists() && new File(dir, name).exists()); i++) {
                Thread.sleep(20);
            }
            in = new FileInputStream(board);
            out = new FileOutputStream(board);
            Thread reader = new Thread(this::read);
            reader.setDaemon(true);
            reader.start();
        }

        private void read() {
            byte[] buffer = new byte[4096];
            try {
                while (socat.isAlive()) {
                    if (in.available() == 0) {
                        Thread.sleep(10);
                        continue;
                    }
                    // Reads only what is already buffered, so a frame that arrives split is
                    // matched chunk by chunk, and only a chunk that starts with a key gets a
                    // reply.
                    int size = in.read(buffer, 0, Math.min(in.available(), buffer.length));
                    byte[] chunk = new byte[size];
                    System.arraycopy(buffer, 0, chunk, 0, size);
                    String hex = ByteUtil.ByteArrToHex(chunk);
                    received.append(hex);
                    for (Map.Entry<String, String> answer : answers.entrySet()) {
                        if (hex.startsWith(answer.getKey())) {
                            out.write(ByteUtil.HexToByteArr(answer.getValue()));
                            break;
                        }
                    }
                }
            } catch (IOException | InterruptedException ignored) {
            }
        }
    }
}
