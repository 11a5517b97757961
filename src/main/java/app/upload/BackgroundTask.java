/*
 * Runnable that carries one of five jobs, chosen by the constructor used: kind records which
 * constructor set target, and run casts target back to that type. Kind 1 makes sure a Firebase
 * installation id exists, under both an in-process lock and a cross-process lock, and then starts
 * a refresh. Kind 2 drives a storage task to its final state, and kind 3 shows the recorder
 * controls. Kind 4 copies samples from an AudioRecord into a file until it is stopped or a memory
 * budget is passed; kind 0 runs an event store callback inside a transaction.
 */
package app.upload;

import android.media.AudioRecord;
import android.util.Log;
import android.widget.Toast;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.CrossProcessLock;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.RefreshTask;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;
import com.google.firebase.installations.local.StoredInstallationEntry;
import com.google.firebase.storage.StorageTask;
import com.selnedor.nitian.screenrecorder.RecordService;
import com.selnedor.nitian.screenrecorder.RecordingService;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BackgroundTask implements Runnable {
    /**
     * Set only by the constructors, to a value from 0 to 4; run's switch casts target according to
     * it, so the two must stay paired.
     */
    public final int kind;
    public final Object target;
    @Override
    public final void run() {
        switch (kind) {
            case 1:
                FirebaseInstallations installations = (FirebaseInstallations) target;
                PersistedInstallationEntry installationEntry;
                
                // The static lock keeps threads of this process apart, and the file lock acquired
                // below keeps other processes from generating a second id at the same time.
                synchronized (FirebaseInstallations.lockGenerateFid) {
                    FirebaseApp firebaseApp = installations.firebaseApp;
                    firebaseApp.checkNotDeleted();
                    CrossProcessLock crossProcessLock = CrossProcessLock.acquire(firebaseApp.applicationContext, "generatefid.lock");
                    
                    try {
                        installationEntry = installations.persistedInstallation.read();
                        // An entry without an id gets a random one, is marked UNREGISTERED and is
                        // written back, so every later read returns the same id.
                        if (installationEntry.isNotGenerated()) {
                            String currentFid = installations.createRandomFid(installationEntry);
                            PersistedInstallation repository = installations.persistedInstallation;
                            StoredInstallationEntry.Builder builder = (StoredInstallationEntry.Builder) installationEntry.toBuilder();
                            builder.installationId = currentFid;
                            builder.setStatus(PersistedInstallation.RegistrationStatus.UNREGISTERED);
                            installationEntry = builder.build();
                            repository.write(installationEntry);
                        }
                    } finally {
                        // The lock is released even when the read or the write throws; a null lock
                        // is skipped.
                        if (crossProcessLock != null) {
                            crossProcessLock.release();
                        }
                    }
                }
                
                // The cache update and the refresh run outside both locks, using the entry that
                // was either just read or just written; RefreshTask is given false and runs on the
                // network executor.
                installations.updateCacheFid(installationEntry);
                installations.networkExecutor.execute(new RefreshTask(installations, false));
                return;

            case 2:
                StorageTask storageTask = (StorageTask) target;
                
                try {
                    // ensureFinalState() runs even when runIfPossible() throws.
                    storageTask.runIfPossible();
                } finally {
                    storageTask.ensureFinalState();
                }
                return;

            case 3:
                RecordService recordService = (RecordService) target;
                recordService.setControlsVisible(true);
                return;

            case 4:
                RecordingService recordingService = (RecordingService) target;
                
                // The budget is free heap plus the room the heap may still grow, less 5,000,000
                // bytes, and maxMemory here already holds max minus total. For example, max
                // 268,435,456, total 100,000,000 and free 20,000,000 give 20,000,000 + 168,435,456
                // − 5,000,000 = 183,435,456 bytes. The budget is computed once, before recording
                // starts.
                Runtime runtime = Runtime.getRuntime();
                final long totalMemory = runtime.totalMemory();
                final long maxMemory = runtime.maxMemory() - totalMemory;
                final long availableMemory = runtime.freeMemory() + maxMemory - 5000000L;
                
                FileOutputStream outputStream;
                try {
                    // If the file cannot be opened, the job logs the error and returns without
                    // touching the audio thread.
                    outputStream = new FileOutputStream(recordingService.audioFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.d("isWorking", "no:" + e.getLocalizedMessage());
                    return;
                }
                
                int bufferLength = recordingService.bufferSize;
                short[] buffer = new short[bufferLength];
                
                // The loop runs until the audio thread is interrupted; while audioRecord is null
                // or the static running flag is false, it skips reading and checks again.
                while (!recordingService.audioThread.isInterrupted()) {
                    AudioRecord audioRecord = recordingService.audioRecord;
                    if (audioRecord == null || !RecordingService.isAudioThreadRunning) {
                        continue;
                    }
                    audioRecord.read(buffer, 0, recordingService.bufferSize);
                    
                    try {
                        // Each 16-bit sample takes two bytes, so the byte buffer is twice the
                        // sample count.
                        byte[] byteBuffer = new byte[bufferLength * 2];
                        
                        // 16-bit samples are written little-endian.
                        for (int i = 0; i < bufferLength; i++) {
                            // For example, sample 0x1234 becomes bytes 0x34 then 0x12, and -2
                            // becomes 0xFE then 0xFF; clearing buffer[i] leaves zeros for the next
                            // read.
                            byteBuffer[i * 2] = (byte) (buffer[i] & 255);
                            byteBuffer[(i * 2) + 1] = (byte) (buffer[i] >> 8);
                            buffer[i] = 0;
                        }
                        
                        // bufferSize × 2 bytes are written, so 1024 samples become 2048 bytes.
                        outputStream.write(byteBuffer, 0, recordingService.bufferSize * 2);
                        
                        // Once the file outgrows the budget, the audio thread is stopped,
                        // audioMemoryExceeded is set and a notice is shown. The stream is closed below.
                        if (recordingService.audioFile.length() > availableMemory) {
                            recordingService.audioThread.interrupt();
                            recordingService.audioThread = null;
                            RecordingService.audioMemoryExceeded = true;
                            recordingService.showInsufficientRamNotice(availableMemory);
                            break;
                        }
                    } catch (IOException e) {
                        // A failed write, e.g. on a full storage, ends the capture with a notice.
                        // The stream is closed below.
                        e.printStackTrace();
                        Log.d("isWorking", "no:" + e.getLocalizedMessage());
                        // The notice is posted through the service's handler rather than shown
                        // from this worker thread.
                        recordingService.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(recordingService.getApplicationContext(), "Internal audio stopped: " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                        break;
                    }
                }
                
                // Reached after an interrupt, a budget stop or a write error; a failure to close
                // is only printed.
                try {
                    Log.d("isSaveWorking", "yes");
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;

            default:
                // Kind 0 runs an EventStoreCallback built from deps inside a transaction.
                Dependencies deps = (Dependencies) target;
                deps.transactionRunner.run(new EventStoreCallback(deps));
                return;
        }
    }
    /**
     * Each constructor fixes kind to match the type it stores in target.
     */
    public BackgroundTask(Dependencies deps) {
        this.kind = 0;
        this.target = deps;
    }

    public BackgroundTask(FirebaseInstallations installations) {
        this.kind = 1;
        this.target = installations;
    }
    public BackgroundTask(StorageTask storageTask) {
        this.kind = 2;
        this.target = storageTask;
    }
    public BackgroundTask(RecordService recordService) {
        this.kind = 3;
        this.target = recordService;
    }
    public BackgroundTask(RecordingService recordingService) {
        this.kind = 4;
        this.target = recordingService;
    }
}
