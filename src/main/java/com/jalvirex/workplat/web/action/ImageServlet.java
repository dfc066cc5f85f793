/*
 * Serves the login captcha by drawing four random characters from the code alphabet with
 * SecureRandom. The code goes into the session first, and is then drawn on a 90x32 image over
 * random noise lines, with each character tilted. The image is written as an uncached PNG, and
 * null is returned so nothing else is written to the response.
 */
package com.jalvirex.workplat.web.action;

import com.jalvirex.web.base.Action;
import com.jalvirex.web.base.ActionResult;
import com.jalvirex.workplat.constans.WorkPlatConstants;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.security.SecureRandom;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The login captcha (/servlet/Validateimg): a PNG of a random code. The code is kept in the session under
 * "@session_base_ticket", where the login reads it once and compares it without regard to case.
 */
public class ImageServlet implements Action {

    // Letters and digits that cannot be mistaken for one another (no 0/O, 1/I/L).
    private static final String CODE_CHARS = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";

    /**
     * With 31 characters per position there are 31^4 = 923521 possible codes.
     */
    private static final int CODE_LENGTH = 4;

    private static final int WIDTH = 90;

    private static final int HEIGHT = 32;

    private static final SecureRandom RANDOM = new SecureRandom();

    public ActionResult execute(HttpServletRequest request, HttpServletResponse response) throws Exception {
        StringBuilder code = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            // nextInt(31) yields 0..30, so every index is a valid position in the alphabet.
            code.append(CODE_CHARS.charAt(RANDOM.nextInt(CODE_CHARS.length())));
        }
        // Stored before any output because creating the session may need a cookie header, which
        // can no longer be added once the image has been flushed. Each request overwrites the
        // previous code.
        request.getSession().setAttribute(WorkPlatConstants.SESSION_TICKET, code.toString());

        BufferedImage image = drawCode(code.toString());
        response.setContentType("image/png");
        // The no-cache headers make every load draw a fresh image that matches the code just
        // stored.
        response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate");
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader("Expires", 0);
        OutputStream out = response.getOutputStream();
        ImageIO.write(image, "png", out);
        out.flush();
        // The image is the whole answer.
        return null;
    }

    private static BufferedImage drawCode(String code) {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(245, 245, 245));
            g.fillRect(0, 0, WIDTH, HEIGHT);

            // Noise lines behind the code.
            g.setStroke(new BasicStroke(1f));
            for (int i = 0; i < 6; i++) {
                g.setColor(randomColor(150, 210));
                g.drawLine(RANDOM.nextInt(WIDTH), RANDOM.nextInt(HEIGHT), RANDOM.nextInt(WIDTH), RANDOM.nextInt(HEIGHT));
            }

            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 22));
            // Splits the width minus margins evenly: (90 - 10) / 4 = 20, so characters start at x
            // = 8, 28, 48 and 68.
            int step = (WIDTH - 10) / code.length();
            for (int i = 0; i < code.length(); i++) {
                // nextInt(31) - 15 gives -15..15 degrees, which is converted to radians.
                double angle = (RANDOM.nextInt(31) - 15) * Math.PI / 180;
                int x = 8 + i * step;
                int y = 24;
                g.setColor(randomColor(20, 110));
                g.rotate(angle, x + 6, y - 8);
                g.drawString(String.valueOf(code.charAt(i)), x, y);
                // Undoes the rotation so the tilts do not add up from one character to the next.
                g.rotate(-angle, x + 6, y - 8);
            }
        } finally {
            // Frees the graphics context even if drawing throws.
            g.dispose();
        }
        return image;
    }

    private static Color randomColor(int min, int max) {
        // nextInt(max - min) gives min..max-1 per channel, so noise lines get 150..209 and
        // characters 20..109; max must exceed min, or nextInt throws.
        return new Color(min + RANDOM.nextInt(max - min), min + RANDOM.nextInt(max - min), min + RANDOM.nextInt(max - min));
    }
}
