/*
 * The start of the program: opens the main window on the event dispatch thread.
 */
package Activation;

import java.awt.EventQueue;

import code.Main_Frame;

public class Starting_Frame {

	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				new Main_Frame().setVisible(true);
			}
		});
	}
}
