/*
 * Stores byte values keyed by int id in an RMS record store, splitting each value over records of
 * blockSize bytes and keeping the index of entries in memory. Records 1 and 2 hold alternating
 * copies of the index, record 3 names the active copy, and data records use ids above 3.
 * putBytesRange only stages a value and reserves record ids. flush writes the staged values, then
 * writes the index to the inactive slot, then switches record 3, so a failed flush leaves the
 * previous index readable. getBytes returns a staged value or rebuilds it from its records, and
 * getBytes, putBytesRange and flush synchronize on lock.
 */
package unnamed;

import com.dralafen.GameHelper;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RmsCache {
	
	private final String recordName;
	/**
	 * A value of length n takes n/blockSize records, rounded up.
	 */
	private final int blockSize;//byte
	/**
	 * Minimum byte length of an index record; flush pads the index with zeros up to this size.
	 */
	private int recordSize;
	/**
	 * Kept sorted by ascending id, which the binary search in indexOf and the sorted insert in
	 * putBytesRange rely on.
	 */
	private EventList entries;
	/**
	 * Record ids the next put can reuse, taken from the end of the list.
	 */
	private  EventList freeIds;
	/**
	 * Ids of replaced, evicted or unreadable entries, held back until flush moves them into
	 * freeIds.
	 */
	private EventList releasedIds;
	/**
	 * The index slot, 1 or 2, that record 3 currently names.
	 */
	private int activeSlot;
	/**
	 * 0 disables eviction; modes 1 and 2 run on construction, and mode 1 also runs before every
	 * put.
	 */
	private int evictionMode;
	private int evictionLimit;//byte, . chunk
	private int capacity;
	/**
	 * Sum of size over all entries, checked against capacity before each put.
	 */
	private int usedBytes;
	private Object lock ;
	/**
	 * Set by any change to entries or ids; flush returns 0 at once while it is false.
	 */
	private boolean dirty = false;
	private RecordStore store = null;
	/**
	 * When true, the store is closed after each load, read and flush and reopened on the next
	 * access.
	 */
	private boolean flushEachWrite = true;
	private int version = 0;
	/**
	 * Builds a cache with no eviction, version 0, closing after each write, and Integer.MAX_VALUE
	 * as capacity before the reserve is taken off.
	 */
	public static RmsCache open(String name, int blockSize, int recordSize)
	{
		return new RmsCache(name,  blockSize, recordSize, 0, 0, Integer.MAX_VALUE,	0, true);
	}
	
	private RmsCache(String name, int blockSize, int recordSize, int evictionMode, int evictionLimit,
			 int capacity, int version, boolean flushEachWrite) {
		this.recordSize = recordSize ;
		this.recordName = name;
		this.blockSize = blockSize;
		this.evictionMode = evictionMode;
		this.evictionLimit = evictionLimit;
		// The reserve is two index records plus ten blocks; for example, recordSize 256 and
		// blockSize 100 take 512 + 1000 = 1512 bytes off.
		this.capacity = capacity - (recordSize<<1) - blockSize*10;//kich thuoc that su co the luu tru duoc
		this.flushEachWrite = flushEachWrite;
		this.version = version;
		this.entries = new EventList();
		this.freeIds = new EventList();
		this.releasedIds = new EventList();
		this.lock = new Object();
		
		// Loading runs first, so eviction sees the stored entries and their timestamps.
		loadIndex();

		synchronized (lock) {
			// mode 1: evict least recently used entries, mode 2: evict expired entries
			if (this.evictionMode == 1) {

				if (evictLeastRecent()) {

					flush();
				}
			} else if (this.evictionMode == 2) {

				if (evictExpired()) flush();

			}
		}
	}

	/**
	 * Appends zero-filled index slots 1 and 2 of recordSize bytes and a record 3 naming slot 1.
	 * The returned zero buffer parses as version 0 with no entries and no free ids. Append
	 * failures are only printed.
	 */
	private byte[] writeInitialRecords(RecordStore store){

		byte[] r = new byte[recordSize];

	
		try {
			GameHelper.appendRecord(store, r);
			GameHelper.appendRecord(store, r);
			GameHelper.appendRecord(store, new byte[] { 1 });
		} catch (Exception ex) {

		ex.printStackTrace();

		}

		activeSlot = 1;
		return r;
	}

	private void loadIndex() {
		if (store == null) {
			store = GameHelper.openStore(recordName, false);
		}
		try {
			int numRecords;
			int startRecord = 3;
			byte[] data;
			// A missing store or fewer than three records means the slots are absent, so the store
			// is rebuilt empty.
			if (store == null || (numRecords = GameHelper.getRecordCount(store)) < 3 ){ // ko tim thay store
				closeStore();
				GameHelper.deleteStore(recordName);
				store = GameHelper.openStore(recordName, true);
				data = writeInitialRecords(store);
			} else {

				// load slot active
				activeSlot = 0;
				if((data = GameHelper.readRecord(store, 3))!=null)
					activeSlot = data[0];
				if (activeSlot<=0 || activeSlot >2 ) //invalid value
					activeSlot = 1;

				// load chunk
				int ver;
				data = GameHelper.readRecord(store, activeSlot);
				// An index saved with a version older than this cache wipes the store, and the
				// recursive call then finds it missing and rebuilds it.
				if( (ver=ByteUtil.readIntAt(data, 0))<version){
					closeStore();
					GameHelper.deleteStore(recordName);
					loadIndex();
					return;
				}

			}
			
			numRecords = GameHelper.getRecordCount(store);
			int usedRecords = startRecord;

			if(flushEachWrite)
				closeStore();

			// skip the version field
			int ptr = 4;
			// Each entry holds id (4 bytes), timestamp (8), size (4), record count (4) and 4 bytes
			// per record id, the layout flush writes; the free id list follows the entries.
			int count = ByteUtil.readIntAt(data, ptr);
			ptr += 4;
			for( int i=0;i<count;i++){
				ChunkData chunk = new ChunkData();
				chunk.id =  ByteUtil.readIntAt(data, ptr);
				ptr+=4;
				chunk.timestamp =  ByteUtil.readLongAt(data, ptr);
				ptr += 8;
				chunk.size =  ByteUtil.readIntAt(data, ptr);
				ptr += 4;
				int len=  ByteUtil.readIntAt(data, ptr);
				ptr += 4;
				chunk.recordIds = new int[len];

				for( int j=0; j<chunk.recordIds.length;j++){
					chunk.recordIds[j] =  ByteUtil.readIntAt(data, ptr);
					ptr+= 4;
				}
				entries.add(chunk);
				usedRecords += chunk.recordIds.length;

				usedBytes += chunk.size;
			}
			// prepare to read list of free keys
			int freeCount =  ByteUtil.readIntAt(data, ptr);
			ptr += 4;
			for( int j=0;j<freeCount;j++){
				freeIds.add(new Integer( ByteUtil.readIntAt(data, ptr)));
				ptr += 4;
			}
			// found some records unabled to manage!
			if( numRecords > usedRecords + freeIds.size())
				collectFreeIds(numRecords);
		} catch (Throwable ex) {
			closeStore();
			ex.printStackTrace(); 
		}
	}

	/**
	 * Marks each record id used by an entry or already free, then adds every unmarked id above 3
	 * to freeIds, so records that no index mentions become reusable. Ids are taken as
	 * 1..numRecords: with 6 records, entry ids {4} and free {5}, id 6 is added.
	 */
	private void collectFreeIds(int numRecords) {
		boolean[] flags = new boolean[numRecords+1];
		ChunkData chunk;


		for(int i = entries.size()-1; i>=0;i--){
			chunk = (ChunkData)entries.get(i);
			for( int j = chunk.recordIds.length-1;j>=0;j--){
				flags[chunk.recordIds[j]] = true;
			}
		}

		int id;
		for(int i = freeIds.size()-1; i>=0;i--){
			id = ((Integer)freeIds.get(i)).intValue();
			flags[id] = true;
		}

		for(int i = flags.length-1; i>3;i--){
			if (!flags[i])
				freeIds.add(new Integer(i));
		}
	}

	/**
	 * Takes the entry's size out of usedBytes; releasing its record ids is left to the caller.
	 */
	private ChunkData detachEntry(int index) {
		Object o = entries.remove(index);
		if (o!=null){
			ChunkData chunk = (ChunkData)o;
			usedBytes -= chunk.size;
			return chunk;
		}
		return null;
	}

	/**
	 * Looks the entry up by its id.
	 */
	private ChunkData removeById(ChunkData chunk) {
		int index;
		if((index = indexOf(chunk.id))>=0) {
		
			return detachEntry(index);
		
		}
		return null;
	}

	/*
	* Data reader

	*/
	public final byte[] getBytes(int id) {
		synchronized(lock){
			if(store == null)
				store = GameHelper.openStore(recordName, false);
		
			try {
				ChunkData chunk = findEntry(id);
				if (chunk == null || chunk.recordIds== null || store == null) {
					closeStore();
					return null;
				}
				byte[] data;
				// A value staged by put and not yet flushed is returned as that same array, not as
				// a copy.
				if(chunk.payload != null)
					data = chunk.payload;
				else{
				
				int ptr = 0;
	
				data = new byte[chunk.size];

				byte[] rdata;
				int len = 0;

				int[] recordIds = chunk.recordIds;
				// Each record adds at most the bytes still missing, so padding past size in the
				// last record is dropped: size 250 with blockSize 100 copies 100, 100, then 50.
				for (int i = 0; i < recordIds.length; i++) {
					if ((rdata = GameHelper.readRecord(store, recordIds[i])) == null) {
						
						// A missing record makes the whole value unreadable, so the entry is
						// dropped and its ids wait for release at the next flush.
						removeById(chunk);
						pendRecordIds(chunk.recordIds, 0, chunk.recordIds.length);
						closeStore();
						return null;
					}
					len = rdata.length;
				
				if (len > data.length - ptr) len = data.length - ptr;
				
				System.arraycopy(rdata, 0, data, ptr, len);
				ptr += len;
				}
				}
			
			// Reading refreshes the timestamp, which mode 1 uses to pick the least recently used
			// entry.
			if(chunk.timestamp < System.currentTimeMillis())
				chunk.timestamp =System.currentTimeMillis();
			
			if (flushEachWrite)
				closeStore();
			
			return data;
		
			} catch (Throwable ex) {
				closeStore();
				ex.printStackTrace();
			}
	
			return null;
		}
	}

	public final Integer getInt(int id)
	{
		byte[] value = null;
		if ((value = getBytes(id)) != null)
		{
			// The stored length picks the decoder: lengths 1, 2 and 3 use the matching ByteUtil
			// reader, and any other length uses readInt.
			switch (value.length)
			{
				case 1:
					return new Integer(ByteUtil.toUnsigned(value[0]));

				case 2:
					return new Integer(ByteUtil.readUShort(value));

				case 3:
					return new Integer(ByteUtil.readUInt24(value));

				default:
					return new Integer(ByteUtil.readInt(value));

			}
		}
		
		return null;
	}

	public final Boolean getBoolean(int id)
	{
		byte[] value = null;
		// A value counts as true only when its first byte is 1.
		if ((value = getBytes(id)) != null)
			return new Boolean(value[0] == 1);
		return null;
	}

	private boolean evictLeastRecent() {
		boolean evicted = false;
		dirty = true;
		// Repeats until fewer than evictionLimit entries remain: a limit of 3 with 3 entries
		// removes the oldest one, so the next put brings the count back to 3.
		while (entries.size() >= evictionLimit
		&& entries.size() > 0) {
			ChunkData mostRecentUnused = (ChunkData)entries.get(0);
			int index = 0;
			ChunkData current;
			for (int i = 1; i < entries.size(); i++) {
			current = (ChunkData)entries.get(i);
			if (current.timestamp <mostRecentUnused.timestamp) {
				mostRecentUnused = current;
				index = i;
			}
			}
			if (mostRecentUnused != null
			&& mostRecentUnused.recordIds != null) {
			pendRecordIds(mostRecentUnused.recordIds, 0,
			mostRecentUnused.recordIds.length);
	
			detachEntry(index);
			evicted = true;
			}
		}

		return evicted;
	}

	private boolean evictExpired() {
		boolean evicted = false;
		dirty = true;
		long now = System.currentTimeMillis();
		ChunkData current;
		for (int i = 0; i < entries.size(); i++) {
		current = (ChunkData)entries.get(i);
		if (current.recordIds == null)
			continue;
		// Age is milliseconds divided by 3600, so with limit 10 an entry 36000 ms old gives 10 and
		// is removed.
		if (((now - current.timestamp)/3600) >= this.evictionLimit) {
			pendRecordIds(current.recordIds, 0,
			current.recordIds.length);
			detachEntry(i);
			evicted = true;
			// Removal shifts later entries down, so the same index is checked again.
			i--;
		}
		}
		return evicted;
	}

	public final boolean putInt(int id, int value) {
		return putBytes(id, ByteUtil.toBytes(value));
	}

	public final boolean putBoolean(int id, boolean value) {
		return putBytes(id, new byte[] { (byte)(value ? 1 : 0)
		});
	}

	public final boolean putBytes(int id, byte[] value) {
		return putBytesRange(id, value, 0, value.length);
	}

	public final boolean putBytesRange(int id, byte[] value, int offset,
		int length) {

		synchronized(lock){
		
			try {
				// A null value stores nothing and still reports success.
				if (value == null) return true;
		
				if (this.evictionMode == 1)
					evictLeastRecent();
				
				ChunkData chunk;
				// A replaced value's old records go to releasedIds, so they stay intact until a
				// flush writes an index that no longer points at them.
				if ((chunk = findEntry(id)) != null) {
					if (chunk.recordIds != null)
					pendRecordIds(chunk.recordIds, 0,
					chunk.recordIds.length);
				
					usedBytes -= chunk.size;
					chunk.size = 0;
				}
				else {	
						chunk = new ChunkData();
						chunk.id = id;
						// When the id is absent, indexOf returns -(insertionPoint+1), so adding 1
						// and taking the absolute value gives the insertion point: ids [2,5,9]
						// with id 7 give -3, then 2.
						entries.insert(chunk, Math.abs(indexOf(id)+1));
						
					}
		
				// A value that does not fit removes the entry, including one that already existed,
				// whose old records were released above.
				if (length >capacity - usedBytes) {
				
					{
						removeById(chunk);
					
						return false;
					}
				}

				// with a entry!
				chunk.id = id;
				chunk.timestamp = System.currentTimeMillis();
				chunk.size = length;
				usedBytes += length;
				// Rounds up: 250 bytes with blockSize 100 need 3 records.
				int recordCount = length/ blockSize;
				if (length % blockSize != 0) recordCount++;

				int[] recordIds = new int[recordCount];
				int count;
				for (int i = 0; i < recordIds.length; i++) {
					// -1 marks a record that writeChunks will append, storing the new id in its
					// place.
					if ((count = freeIds.size() - 1) >= 0) {
						recordIds[i] = ((Integer)freeIds.get(count)).intValue();
						freeIds.remove(count);
					} else
						recordIds[i] = -1;
				}
				chunk.recordIds = recordIds;
				// The value is copied, so the caller may reuse its array; nothing reaches the
				// store until flush.
				chunk.payload = new byte[length];
				System.arraycopy(value, offset, chunk.payload, 0, length);

				dirty = true;
				return true;
			} catch (Throwable ex) {
				// Any failure drops the entry entirely.
				discard(id);
				ex.printStackTrace();
			}
	
			return false;
		}
	}

	/**
	 * Stages the value, then flushes and returns the flush result code.
	 */
	public final int putAndSave(int id, byte[] value, int offset, int len)
	{
		putBytesRange(id, value, 0, len);
		return flush();
	}

	/**
	
	Save changes to RMS record;
	@return:
	0:if no error occur.
	
	negative values if writing the record store failed.
	*/
	public final int flush() {
		// The flag is cleared only once the index is written, so a failed flush is retried.
		if(!dirty) return 0;
		synchronized(lock){
			if(store == null)
				store = GameHelper.openStore(recordName, false);
			
			try {
				// A store that cannot be opened is created with empty slots, and -3 is returned if
				// even that fails.
				if(store == null){
					store = GameHelper.openStore(recordName, true);
					if( store == null)
						return -3;
					
					writeInitialRecords(store);
					
				}
				
				int res;
				
				ChunkData chunk;
				int count = entries.size();
				// A payload is cleared only after its records are written, so a failed write keeps
				// it staged and returns the writeChunks code.
				for (int i = 0; i < count; i++) {
					chunk =  (ChunkData)entries.get(i);
					if (chunk.payload != null)
					{
						res = writeChunks(store, chunk.payload, chunk.recordIds);
						if (res < 0)
						{
							closeStore();
							return res;
						}
						chunk.payload = null;
					}
				}
				
				ChunkData current;int currentInt;
				// The index takes at least recordSize bytes, more when its entries need it.
				int size = 12 + 4 * (freeIds.size() + releasedIds.size());
				// Each entry takes 20 bytes plus 4 per record id, the same size cdata gets below.
				for (int i = 0; i < entries.size(); i++)
					size += 20 + 4 * ((ChunkData)entries.get(i)).recordIds.length;
				byte[] r = new byte[Math.max(recordSize, size)];
				
				// write version;
				int ptr  = 0;
				System.arraycopy(ByteUtil.toBytes(version), 0, r, ptr, 4);
				ptr+=4;
				
				// writing chunk info
				System.arraycopy(ByteUtil.toBytes(entries.size()),  0, r, ptr, 4);
				
				ptr += 4;
				
				byte[] temp;
				
				byte[] cdata;
				for (int i = 0; i < entries.size(); i++) {
					current =  (ChunkData)entries.get(i);
					cdata = new byte[ 4 + 8 + 4 + 4 + 4*current.recordIds.length];
					int p = 0;
					System.arraycopy( ByteUtil.toBytes(current.id), 0, cdata, p, 4);
					p += 4;
					System.arraycopy( ByteUtil.toBytes(current.timestamp), 0, cdata, p, 8);
					p += 8;
					System.arraycopy( ByteUtil.toBytes(current.size), 0, cdata, p, 4);
					p += 4;
					System.arraycopy( ByteUtil.toBytes(current.recordIds.length), 0, cdata, p, 4);
					p += 4;
					for( int j =0; j<current.recordIds.length;j++){
						System.arraycopy( ByteUtil.toBytes(current.recordIds[j]), 0, cdata, p, 4);
						p += 4;
					}
					
					System.arraycopy(cdata, 0, r, ptr, cdata.length);
					ptr += cdata.length;
				}
				
				// Released ids become free only now, after staged values went to other records,
				// because the index on disk still points at them until the new slot is written.
				for(int i = releasedIds.size() -1;i>=0; i--)
					freeIds.add(releasedIds.get(i));
				releasedIds.clear();
				
				// write free chunks
				System.arraycopy(ByteUtil.toBytes(freeIds.size()), 0, r, ptr, 4);
				ptr += 4;
				
				for (int i = freeIds.size()-1; i>= 0;i--) {
					currentInt =  ((Integer)freeIds.get(i)).intValue();
					temp = ByteUtil.toBytes(currentInt);
					System.arraycopy( temp, 0, r, ptr, 4);
					ptr +=4;
				}
				
				// The index goes to the slot not in use, and record 3 is switched only after that
				// write succeeds, so a failure keeps the old index valid.
				int slot = activeSlot==1 ? 2:1;
				GameHelper.writeRecord(store, slot, r);
				GameHelper.writeRecord(store, 3, new byte[]{(byte)slot});
				activeSlot = slot;
				dirty = false;
				if(flushEachWrite)
					closeStore();
				
			} catch (Throwable ex) {
				closeStore();
				ex.printStackTrace();
				return -3;
			}
			
			return 0;
		}
	
	}

	/**
	 * The removed entry's ids go straight to freeIds rather than releasedIds, so the next put can
	 * reuse them before any flush.
	 */
	public final void discard(int id) {
		try {
			int index;
			if((index = indexOf(id))<0) return;
			ChunkData chunk ;
			chunk = detachEntry(index);
			if (chunk.recordIds != null) {
			freeRecordIds(chunk.recordIds, 0, chunk.recordIds.length);
			}
			dirty = true;
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Removes entries from the last one down; dirty is set only if at least one entry existed.
	 */
	public final void clear() {
		ChunkData chunk;
		while (entries.size()>0){
			chunk = detachEntry(entries.size()-1);
			if (chunk.recordIds != null) {
				freeRecordIds(chunk.recordIds, 0,
				chunk.recordIds.length);
			}
			dirty = true;
		}
	}

	private ChunkData findEntry(int id) {
		int index;
		if((index = indexOf(id))>=0){
			return (ChunkData)entries.get(index);
		}
		return null;
	}

	private void freeRecordIds(int[] offsets, int index, int len) {
		if (offsets == null)
			return;
		try {
			int last = index + len;
			for (int i = index; i < last; i++) {
				
				freeIds.add(new Integer(offsets[i]));
			}
		} catch (Throwable ex) {
		
			ex.printStackTrace();
		}
	}

	private void pendRecordIds(int[] offsets, int index, int len) {
		if (offsets == null)
			return;
		int last = index + len;
		for (int i = index; i < last; i++) {
	
			releasedIds.add(new Integer(offsets[i]));
		}
	}

	/**
	 * Writes data in slices of blockSize: ids above 3 are overwritten, and any other id is
	 * appended, with the new id stored back into recordIds. Every record gets the full buffer, so
	 * bytes after the value's end in the last record are left from the previous slice. Returns 0
	 * on success, or -1, -2 or -3 when the store is not open, is full, or fails in another way.
	 */
	private int writeChunks(RecordStore store, byte[] data, int[] recordIds) {
		
		int ptr = 0;
		int count;
		byte[] curt  = new byte[blockSize];
		// write chunks
		for (int i = 0; i < recordIds.length; i++) {
		
			if ((count = (data.length - ptr)) > curt.length) count = curt.length;
		
			System.arraycopy(data, ptr, curt, 0, count);
		
			ptr += count;
			if (recordIds[i] > 3) {
				try {
					GameHelper.writeRecord(store, recordIds[i], curt);
				
				} catch (RecordStoreNotOpenException ex) {
					return -1;
				} catch (RecordStoreFullException ex) {
					return -2;
				} catch (RecordStoreException ex) {
					return -3;
				}
			} else {
				try {
					recordIds[i] = GameHelper.appendRecord(store, curt);
				
				} catch (RecordStoreNotOpenException ex) {
					return -1;
				} catch (RecordStoreFullException ex) {
					return -2;
				} catch (RecordStoreException ex) {
					return -3;
				}
			}
		}
		return 0;
	}

	/**
	
	Check if <code>Pool</code> contains id
	@param id
	@return
	*/
	public final boolean contains(int id) {
		if(indexOf(id)>=0)
			return true;
		return false;
	}
	
	/**
	 * Binary search over entries sorted by id. It returns the match's index or
	 * -(insertionPoint+1): ids [2,5,9] with key 7 give -3.
	 */
	private int indexOf(int key){
		int low = 0;
		int high = entries.size()-1;
		int mid;
		ChunkData chunk;
		for(;low<=high; ){
			mid = (low+high)>>> 1;
			chunk = (ChunkData)entries.get(mid);
			
			if (chunk.id < key)
				low = mid+1;
			else if (chunk.id > key)
				high = mid-1;
			else
				return mid;
		}
		return (-(low+1));
	}
	
	/**
	 * getBytes and flush reopen the store when they need it; close errors are only printed.
	 */
	private void closeStore() {
			if ( store != null){
				try{
					store.closeRecordStore();
					
				}catch(Throwable ex){
					ex.printStackTrace();
				}
				
			store = null;
			}
		}

}
