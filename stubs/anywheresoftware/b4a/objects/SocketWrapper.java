// Stands in for the app framework's network library: a UDP socket and this device's own address, on java.net.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SocketWrapper {
	public static class ServerSocketWrapper {
		private boolean initialized;

		public void Initialize(BA ba, int port, String event) {
			initialized = true;
		}

		public boolean IsInitialized() {
			return initialized;
		}

		/** The first IPv4 address of an interface that is up and not loopback. */
		public String GetMyIP() throws IOException {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				if (ni.isUp() && !ni.isLoopback())
					for (InetAddress address : Collections.list(ni.getInetAddresses()))
						if (address instanceof Inet4Address)
							return address.getHostAddress();
			return "127.0.0.1";
		}
	}

	/** Binds a port; each datagram raises <event>_packetarrived(packet) on the main thread. Sends run off the main thread. */
	public static class UDPSocket extends AbsObjectWrapper<DatagramSocket> {
		private final ExecutorService sender = Executors.newSingleThreadExecutor();
		private Thread reader;

		public void Initialize(final BA ba, String event, int port, final int bufferSize) throws IOException {
			final DatagramSocket socket = new DatagramSocket(port);
			socket.setBroadcast(true);
			setObject(socket);
			final String arrived = event.toLowerCase(BA.cul) + "_packetarrived";
			reader = new Thread(new Runnable() {
				public void run() {
					try {
						while (true) {
							DatagramPacket packet = new DatagramPacket(new byte[bufferSize], bufferSize);
							socket.receive(packet);
							UDPPacket p = new UDPPacket();
							p.packet = packet;
							ba.raiseEventFromDifferentThread(UDPSocket.this, null, 0, arrived, false, new Object[] {p});
						}
					} catch (IOException closed) {
					}
				}
			}, "udp " + port);
			reader.setDaemon(true);
			reader.start();
		}

		public void Send(final UDPPacket packet) {
			final DatagramSocket socket = getObject();
			sender.execute(new Runnable() {
				public void run() {
					try {
						socket.send(packet.packet);
					} catch (IOException e) {
						BA.LogInfo("UDP send failed: " + e);
					}
				}
			});
		}

		/** The port is free again on return: the socket is released once its reader has stopped. */
		public void Close() throws InterruptedException {
			if (IsInitialized()) {
				getObject().close();
				reader.join(1000);
			}
		}

		public static class UDPPacket {
			DatagramPacket packet;

			public void Initialize(byte[] data, String host, int port) throws IOException {
				packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
			}

			public byte[] getData() {
				return packet.getData();
			}

			public int getOffset() {
				return packet.getOffset();
			}

			public int getLength() {
				return packet.getLength();
			}

			public String getHostAddress() {
				return packet.getAddress().getHostAddress();
			}
		}
	}
}
