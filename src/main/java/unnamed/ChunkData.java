/*
 * Plain data holder bundling a chunk's size, payload bytes, timestamp, record ids and id.
 */
package unnamed;

final class ChunkData
{
	int size;
	byte[] payload;
	long timestamp;
	int[] recordIds;
	int id;
}
