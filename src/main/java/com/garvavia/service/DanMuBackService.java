/*
 * Bound service that keeps a TCP connection to a danmu server. When the "isfirst" extra is "true",
 * onBind opens the socket on a thread, and initSocket then starts a ReadThread and schedules the
 * heartbeat. ReadThread splits incoming bytes at newlines and broadcasts each line inside the app
 * package: "ok" as HEART_BEAT_ACTION, and anything else as MESSAGE_ACTION with a "message" extra.
 * The heartbeat runnable sends every HEART_BEAT_RATE ms; when a send fails it releases the reader
 * and socket and starts InitSocketThread to reconnect. Errors broadcast ChongLian_BEAT_ACTION. The
 * socket fields, isFirst, sendTime and buffers are shared across the main, connect and reader
 * threads.
 */
package com.garvavia.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.StrictMode;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.http.util.ByteArrayBuffer;

public class DanMuBackService extends Service{	 
	
	/**
	 * The "server.host" system property overrides the built-in host.
	 */
	private static final String HOST = System.getProperty("server.host", "203.0.113.10");
	public static final int PORT = 9005;
	/**
	 * Created by each ReadThread and cleared on error paths from several threads, so every clear
	 * checks for null first.
	 */
	ByteArrayBuffer buffers;
	/**
	 * The weak reference sendMsg writes through; the socket field holds the strong reference that
	 * keeps it alive.
	 */
	private WeakReference<Socket> mSocket;
	private ReadThread mReadThread;
	private static final long HEART_BEAT_RATE = 3 * 1000;
	public static final String MESSAGE_ACTION =
			"org.feng.message_ACTIONDanMu";
	public static final String HEART_BEAT_ACTION =
			"org.feng.heart_beat_ACTIONDanMu";
	public static final String ChongLian_BEAT_ACTION =
			"org.feng.chong_lian_ACTIONDanMu";
	private Socket socket ;
	private String isFirst;
	private String token;
	private String flag;
	private static final String TAG="BackService";
	/**
	 * Time of the last successful write. The heartbeat skips its send when less than 3000 ms have
	 * passed: a message written at t=10000 means a heartbeat at t=12000 only reposts itself.
	 */
	private long sendTime = 0L;
		@Override
		public void onCreate() {
			super.onCreate();
			System.out.println();
		}
		
		@Override
		public void onStart(Intent intent, int startId) {
			super.onStart(intent, startId);
			// A null start intent would throw here.
			isFirst = intent.getStringExtra("isfirst");
		}
	
		/**
		 * Bound to the looper of the thread that constructs the service, so the heartbeat runs
		 * there.
		 */
		private Handler mHandler = new Handler();

		private Runnable heartBeatRunnable = new Runnable() {
			
			@Override
			public void run() {
				if(System.currentTimeMillis()-sendTime>=HEART_BEAT_RATE){
					
					boolean isSuccess = sendMsg("{\"token\":\"abcd\"}");
					if (!isSuccess) {
						mHandler.removeCallbacks(heartBeatRunnable);
						// Releasing the reader closes its socket, and closing a socket makes a
						// read blocked on it throw SocketException, so the reader's catch also
						// broadcasts.
						mReadThread.release();
						releaseLastSocket(mSocket);
						// Once the socket is closed, initSocket opens a new one; connecting
						// blocks, so it runs on its own thread.
						new InitSocketThread().start();
						// initSocket posts the next heartbeat.
						return;
					}
				}
				//每隔一定的时间，对长连接进行一次心跳检测
				mHandler.postDelayed(this, HEART_BEAT_RATE);

			}
		};
		@SuppressLint("NewApi")
		@Override
		public IBinder onBind(Intent startIntent) {
			//服务器连接
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites().detectNetwork()
					.penaltyLog().build();
			// The policy only logs disk and network use on the calling thread; it blocks nothing.
			StrictMode.setThreadPolicy(policy);
			startIntent.getStringExtra("isFirst");
			if (startIntent != null) {
				isFirst = startIntent.getStringExtra("isfirst");
				flag = startIntent.getStringExtra("iskaiqi");
				token = startIntent.getStringExtra("token");
				
				// The "isfirst" extra must be present, because equals on null throws. A connection
				// is opened only when it is "true", off the main thread.
				if (isFirst.equals("true")) {
					new Thread() {
						@Override
						public void run() {
					 try {
						 // Whether or not the connect succeeds, InitSocketThread starts next;
						 // after a failure the socket is still null, so initSocket tries to
						 // connect once more.
						 socket= new Socket(HOST,PORT);
						} catch (UnknownHostException e) {
							if (buffers != null) {
								buffers.clear();
							}
							Intent intent = new Intent(ChongLian_BEAT_ACTION);
							intent.putExtra("mess", "");
							broadcastInApp(intent);
						} catch (Exception e) {
							if (buffers != null) {
								buffers.clear();
							}
							Intent intent = new Intent(ChongLian_BEAT_ACTION);
							intent.putExtra("mess", "");
							broadcastInApp(intent);
						}
						new InitSocketThread().start();
						}
					}.start();
				}
			}
			// The binder is returned even when no connection is opened.
			return danmuIBackService;
		}
	
			private DanMuIBackService.Stub danmuIBackService= new DanMuIBackService.Stub() {
				@Override
				public boolean sendMessage(String message) throws RemoteException {
					// 这个方法用于activity给service 发消息 
					return sendMsg(message);
				}
			};
		
		
	/**
	 * Returns false when there is no socket, its output is closed or a write fails (a failed
	 * write also broadcasts ChongLian_BEAT_ACTION). The first send after
	 * connecting writes the token and clears isFirst. Later sends write the token again while flag
	 * is "true", and "." otherwise.
	 */
	public boolean sendMsg(String msg){
		if (mSocket == null || mSocket.get() == null) {
			return false;
		}
		Socket soc = mSocket.get();
		try {
				if (!soc.isClosed() && !soc.isOutputShutdown()) {
					if (isFirst.equals("true")) {
						OutputStream os = soc
								.getOutputStream();// 字节流
						PrintStream ps = new PrintStream(os);
						ps.println("{\"token\":\""+token+"\"}");// 将信息发送到服务器
						// PrintStream does not throw on write errors; checkError flushes and
						// reports them, and the throw sends the failure into the catch below.
						if (ps.checkError()) {
							throw new IOException("write failed");
						}
						sendTime = System.currentTimeMillis();
						Log.i(TAG,"\u53d1\u9001\u6210\u529f\u7684\u65f6\u95f4\uff1a"+sendTime);
						// After this, each later send depends only on flag.
						isFirst = "false";
					}else if (flag.equals("true")) {
						OutputStream os = soc
								.getOutputStream();// 字节流
						PrintStream ps = new PrintStream(os);
						ps.println("{\"token\":\""+token+"\"}");// 将信息发送到服务器
						if (ps.checkError()) {
							throw new IOException("write failed");
						}
						sendTime = System.currentTimeMillis();
						Log.i(TAG,"\u53d1\u9001\u6210\u529f\u7684\u65f6\u95f4\uff1a"+sendTime);
					}else{
						OutputStream os = soc
								.getOutputStream();//字节流
						PrintStream ps = new PrintStream(os);
						ps.println(".");//将信息发送到服务器
						if (ps.checkError()) {
							throw new IOException("write failed");
						}
						sendTime = System.currentTimeMillis();
						Log.i(TAG,"\u53d1\u9001\u6210\u529f\u7684\u65f6\u95f4\uff1a"+sendTime);
					}
					
					return true;
				}else{
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Intent intent = new Intent(ChongLian_BEAT_ACTION);
				intent.putExtra("mess", "");
				broadcastInApp(intent);
				if (buffers != null) {
					buffers.clear();
				}
				return  false;
			}
		}
		
		private void broadcastInApp(Intent intent) {
			// Limits delivery to receivers inside this application package.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Stopping the heartbeat first keeps it from reconnecting while the reader closes the
			// socket.
			mHandler.removeCallbacks(heartBeatRunnable);
			if (mReadThread != null) {
				mReadThread.release();
			}
			System.out.println("service\u88ab\u9500\u6bc1\u88ab\u9500\u6bc1");
		}
		 /**
		  * Runs initSocket off the handler thread, and reports any connect or setup failure as a
		  * reconnect broadcast.
		  */
		 class InitSocketThread extends Thread{
			 @Override
			 public void run() {
				 super.run();
					try {
						initSocket();
					} catch (Exception e) {
						e.printStackTrace();
						Intent intent = new Intent(ChongLian_BEAT_ACTION);
						intent.putExtra("mess", "");
						broadcastInApp(intent);
						if (buffers != null) {
							buffers.clear();
						}
					}
			}
		 }
		 
		 /**
		  * Each successful call starts one reader and posts one heartbeat. The heartbeat's failure
		  * path returns without reposting, so only the new loop continues.
		  */
		 private void initSocket() throws UnknownHostException, IOException {
			 	// A closed socket (after a failed send) or none (failed connect) is replaced, and the
			 	// first send on the new one writes the token again.
			 	if (socket == null || socket.isClosed()) {
			 		socket = new Socket(HOST, PORT);
			 		isFirst = "true";
			 	}
			 	mSocket = new WeakReference<Socket>(socket);
				mReadThread = new ReadThread(socket);
				mReadThread.start();
				//连接成功，开启发送心跳包
				mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
			}
		 	/**
		 	 * The parameter hides the field of the same name, and only a socket that is still open
		 	 * is closed.
		 	 */
		 	private void releaseLastSocket(WeakReference<Socket> mSocket) {
				try {
					if (null != mSocket) {
						Socket sk = mSocket.get();
						if (sk != null && !sk.isClosed()) {
							sk.close();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Intent intent = new Intent(ChongLian_BEAT_ACTION);
					intent.putExtra("mess", "");
					broadcastInApp(intent);
					if (buffers != null) {
						buffers.clear();
					}
				}
			}
		 
		 public class ReadThread extends Thread {
				private WeakReference<Socket> mWeakSocket;
				/**
				 * Cleared by release so the loop stops once the current read returns.
				 */
				private boolean isStart = true;
				public ReadThread(Socket socket) {
					mWeakSocket = new WeakReference<Socket>(socket);
				}
				public void release() {
					isStart = false;
					releaseLastSocket(mWeakSocket);
				}
				@SuppressLint("NewApi")
				@Override
				public void run() {
					super.run();
					Socket socket = mWeakSocket.get();
					try {
					if (null != socket) {	
						// Each reader replaces the shared buffer with a fresh 1024-byte one.
						buffers = new ByteArrayBuffer(1024);
						InputStream is = socket.getInputStream();
							while (!socket.isClosed() && !socket.isInputShutdown()
									&& isStart) {
									// Reads a single byte per call, blocking until one arrives.
									int  read = is.read();
									// -1: the server closed the connection. Closing the socket
									// ends the loop, and the next heartbeat reconnects.
									if (read == -1) {
										release();
									// 读到换行符即一条完整消息
									} else if(read==10){
									System.out.println(read==10);
									// Decoded with the platform default charset. Any byte before
									// the newline, such as a carriage return, stays in the text,
									// so only the exact bytes of ok count as a heartbeat reply.
									String messages = new String(buffers.toByteArray());
									if (messages.equals("ok")) {
										Intent intent = new Intent(HEART_BEAT_ACTION);
										broadcastInApp(intent);
									}else{
									Intent intent = new Intent(MESSAGE_ACTION);
									intent.putExtra("message", messages);
									broadcastInApp(intent);
									}
									buffers.clear();
								}else{
									// Stores the low eight bits of the read value.
									buffers.append(read);
								}
							}
					}
					}catch (Exception e) {
						e.printStackTrace();
						// Unlike the other error broadcasts, this one carries no "mess" extra.
						Intent intent = new Intent(ChongLian_BEAT_ACTION);
						broadcastInApp(intent);
						if (buffers != null) {
							buffers.clear();
						}
				}
				}
}	 
	}
